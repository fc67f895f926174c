/*
 * Keeps the title and code keys from a news reply and reports whether a symbol's name and code
 * match them.
 */
package com.auth.login;

final class TitleFilter {
   private String titleKey;
   private String codeKey;

   TitleFilter(NewsManager manager) {
   }

   public final void setKeys(String titleKey, String codeKey) {
      this.titleKey = titleKey;
      this.codeKey = codeKey;
   }

   // A code key ending in "*" matches by prefix
   public final boolean matches(String title, String code) {
      // With the code key "60*", any code containing "60" matches.
      return !this.titleKey.equals("") && title.contains(this.titleKey)?(this.codeKey.contains("*")?code.contains(this.codeKey.substring(0, this.codeKey.indexOf("*"))):code.equals(this.codeKey)):false;
   }
}
