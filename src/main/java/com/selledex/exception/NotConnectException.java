package com.selledex.exception;

/**
 * 管道无法连接
 * 
 */
public class NotConnectException extends Exception
{

}
