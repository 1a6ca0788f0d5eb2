/*
 * Bmob record with a text field a and a file field ys; the file is read and written through getF
 * and setF.
 */
package com.example.wenyu.home;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class url extends BmobObject {
    // field names are the stored column names
    public String a;
    private BmobFile ys;

    public String getA() {
        return a;
    }

    public void setF(BmobFile ys) {
        this.ys = ys;
    }

    public BmobFile getF() {
        return ys;
    }
}
