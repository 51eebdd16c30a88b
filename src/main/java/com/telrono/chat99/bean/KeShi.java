/*
 * Declares four private string fields with no accessors and only the default constructor.
 */
package com.telrono.chat99.bean;

/**
 * 科室Bean
 * 
 */
public class KeShi {
	private String id;
	private String name;
	private String phone;
	private String intro;
}
