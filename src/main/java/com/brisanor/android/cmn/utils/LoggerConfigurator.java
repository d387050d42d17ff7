/*
 * Replaces the slf4j logging setup with two appenders on the root logger: a file appender that
 * rolls to a new dated file each day and keeps seven of them, and a logcat appender with a short
 * pattern. Each encoder and the rolling policy are started before the appender that uses them, and
 * the appenders are started before they are attached.
 */
package com.brisanor.android.cmn.utils;

import android.content.Context;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

/**
 * Sets up the slf4j backend (logback-android): every log line goes to logcat and to a daily log
 * file in the given folder, of which a week is kept.
 */
public class LoggerConfigurator {

	/**
	 * Each file line carries a millisecond timestamp, thread, level padded to five characters,
	 * logger name shortened to about 36 characters, and the message.
	 */
	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n";

	/**
	 * @param logDirectoryPath the folder of the log files, ending with a separator
	 */
	public static void configure(Context context, String logDirectoryPath) {
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Resetting drops any appenders and levels set earlier, so calling configure again does
		// not double every log line.
		loggerContext.reset();

		PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
		fileEncoder.setContext(loggerContext);
		fileEncoder.setPattern(PATTERN);
		fileEncoder.start();

		RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();
		fileAppender.setContext(loggerContext);
		// The folder path is joined directly to the file name, which is why it has to end with a
		// separator.
		fileAppender.setFile(logDirectoryPath + "log.txt");

		TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
		rollingPolicy.setContext(loggerContext);
		rollingPolicy.setParent(fileAppender);
		// The %d date in this pattern sets daily rollover, so a day's file is archived under a
		// name such as log.<yyyy-MM-dd>.txt.
		rollingPolicy.setFileNamePattern(logDirectoryPath + "log.%d{yyyy-MM-dd}.txt");
		// Seven is counted in rollover periods, so with daily files about a week of archives is
		// kept and older ones are deleted.
		rollingPolicy.setMaxHistory(7);
		rollingPolicy.start();

		fileAppender.setRollingPolicy(rollingPolicy);
		fileAppender.setEncoder(fileEncoder);
		fileAppender.start();

		PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
		logcatEncoder.setContext(loggerContext);
		logcatEncoder.setPattern("[%thread] %msg%n");
		logcatEncoder.start();

		LogcatAppender logcatAppender = new LogcatAppender();
		logcatAppender.setContext(loggerContext);
		logcatAppender.setEncoder(logcatEncoder);
		logcatAppender.start();

		ch.qos.logback.classic.Logger root = loggerContext.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
		// Only INFO and above reach the appenders; DEBUG and TRACE calls are dropped at the root
		// logger.
		root.setLevel(Level.INFO);
		root.addAppender(fileAppender);
		root.addAppender(logcatAppender);
	}
}
