/*
 * Orders FuturesNowData rows for QuoteTable by the text that QuoteTable.getSortValue returns for
 * one column. When both values parse as doubles they compare as numbers; otherwise they compare as
 * strings from the first character that differs. A null row compares equal.
 */
package com.auth.login;

import com.game.net.records.FuturesNowData;

import java.util.Comparator;

final class QuoteComparator implements Comparator {
   private int column;
   private boolean ascending;
   final QuoteTable owner;

   public QuoteComparator(QuoteTable owner, int column, boolean ascending) {
      this.owner = owner;
      this.ascending = true;
      this.column = column;
      this.ascending = ascending;
   }

   @Override
   public final int compare(Object first, Object second) {
      if(first != null && second != null) {
         String firstValue = QuoteTable.getSortValue(this.owner, (FuturesNowData)first, this.column);
         String secondValue = QuoteTable.getSortValue(this.owner, (FuturesNowData)second, this.column);

         try {
            double firstNumber = Double.parseDouble(firstValue);
            double secondNumber = Double.parseDouble(secondValue);
            // For column 32 the direction is re-read from owner.reversed on every numeric
            // comparison, overriding the constructor's value.
            if(32 == this.column) {
               this.ascending = !this.owner.reversed;
            }

            // ascending true puts the larger number first: 3 against 5 returns 1, so 5 sorts
            // ahead.
            if(this.ascending) {
               return firstNumber < secondNumber?1:(firstNumber == secondNumber?0:-1);
            } else {
               return firstNumber < secondNumber?-1:(firstNumber == secondNumber?0:1);
            }
         } catch (Exception e) {
            int length = firstValue.length();

            // Non-numeric values compare from the first differing character
            for(int position = 0; position < length && position < secondValue.length(); ++position) {
               if(!firstValue.substring(position, position + 1).equals(secondValue.substring(position, position + 1))) {
                  int result = firstValue.substring(position).compareTo(secondValue.substring(position));
                  if(this.ascending) {
                     result = -result;
                  }

                  return result;
               }
            }

            // Values equal up to the shorter length, such as "ab" against "abc", count as equal.
            return 0;
         }
      } else {
         return 0;
      }
   }
}
