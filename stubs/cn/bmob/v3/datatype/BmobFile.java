// Stand-in for the Bmob cloud SDK, which cannot be had here: it keeps the application context and nothing more.
package cn.bmob.v3.datatype;

public class BmobFile {
}
