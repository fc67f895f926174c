/*
 * Builds the SecurityEntry array from DetailRecord rows, parsing market, price unit and category
 * from text, and marks each entry with status 1.
 */
package com.game.net.records;

import com.game.net.login.DetailRecord;

public final class SecurityList {

    public SecurityEntry[] securities; //品种设置
    
    public final void loadFrom(DetailRecord[] db) {
        int size = db.length;

        this.securities = new SecurityEntry[size];

        for (int i = 0; i < size; i++) {
            this.securities[i] = new SecurityEntry();
            SecurityEntry unit = this.securities[i];
            DetailRecord info = db[i];

            // Non-numeric or out-of-range text throws NumberFormatException, which leaves
            // securities partly filled.
            unit.market = Short.parseShort(info.subtitle);//  市场编号   
            unit.priceUnit = Short.parseShort(info.level);//  报价单位 
            unit.categoryId = Short.parseShort(info.source);  // 品种所属编号
            unit.name = info.summary;

            unit.status = 1;
            this.securities[i].status = 1;
        }
    }
}
