/*
 * Keeps one static page number, shared across the process through PageHelper.page.
 */
package com.telrono.chat99.helper;

public class PageHelper {
    public static int page;

}
