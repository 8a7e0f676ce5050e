/*
 * Mutable public static strings for host, port and URL; each starts empty and any code can
 * reassign it.
 */
package com.lantatra.blackjack.config;

/*************************************** 
 *	Constants.java
 *  Shared static string values.
 ***************************************/ 

public class Constants 
{
	public static String deviceHost = "";
	public static String serverPort = "";
	public static String serverUrl = "";

}
