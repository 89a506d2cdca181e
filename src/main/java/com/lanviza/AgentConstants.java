/*
 * Holds fixed build identification strings, plus the log tag and label that the agent classes
 * read.
 */
package com.lanviza;

public class AgentConstants {
	public static final String BUILD_ID = "20160929-7e41390";
	public static final String AGENT_NAME = "LanviZa-Agent-20160929-7e41390";
	public static final String VERSION = "1.3.9";

	public static String LOG_TAG = "TESTFAIRYSDK";
	public static String SDK_LABEL = "SDK-TEST";
}
