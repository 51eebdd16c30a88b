package com.telrono.chat99.view;

/**
 * 圆形头像：Universal Image Loader 的圆形显示
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
