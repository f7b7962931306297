/*
 * Shared app constants: server addresses, four numeric codes and string codes for user roles.
 */
package com.fenlavik.hzth.intellectualclass;

public class Constants {

	public static final String SERVER_ADDRESS_DEFULT = "http://203.0.113.10:8888/dc";
	/**
	 * Read from saved preferences once, when this class is first initialized, so later saveAddress
	 * calls do not change it.
	 */
	public static final String SERVER_ADDRESS = ICApplication.getInstance().getAddress();
	
	public static final int HANDWRITTENNOTE = 1;
	public static final int CHOICESTATISTICAL = 2;
	public static final int BLACKBOARDRECORDS = 3;
	public static final int TEACHINGCOURSEWARE = 4;
	
	public static final String USER_STUDENT="0";
	public static final String USER_TEACHER="2";
	public static final String USER_PARENT="1";
	public static final String USER_ELSE="3";
}
