package com.selledex.exception;

/**
 * 字符串 长度为 0 
 * 
 */
public class StrLengthZeroException extends Exception
{

}
