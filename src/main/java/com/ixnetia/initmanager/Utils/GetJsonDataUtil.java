/*
 * Reads a whole asset as UTF-8 text, because the \A delimiter makes the entire stream one token;
 * an IOException gives an empty string.
 */
package com.ixnetia.initmanager.Utils;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

public class GetJsonDataUtil {
    public static String getJson(Context context, String fileName) {
        try (Scanner scanner = new Scanner(context.getAssets().open(fileName), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            return "";
        }
    }
}
