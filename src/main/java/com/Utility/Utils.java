/*
 * Public static fields that any code can read or write, with no methods; only istext, positions
 * and name have starting values here, and the rest stay null or zero until assigned elsewhere.
 */
package com.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.view.LayoutInflater;

public class Utils
{
    public static int addcount;
    public static Context mmcontext;
    public static Dialog di;
    public static String edttxt;
    public static boolean istext = false;
    public static Matrix matrix;
    public static int positions = 0;
    public static String name = "Name";
    public static LayoutInflater inflate;

}
