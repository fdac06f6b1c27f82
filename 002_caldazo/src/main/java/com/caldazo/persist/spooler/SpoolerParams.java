package com.caldazo.persist.spooler;

/**
 * Configuration of a Spooler.
 */
public class SpoolerParams
{
	/** Resource name of the session file (connection and relations) */
	public String sessionFile;
	/** Validates or creates the tables of the session's relations when the spooler is built */
	public boolean createTables;
	/** Number of queued rows above which a batch is full and handed to the writer */
	public int batchThreshold;
	/** Interval (ms) of the timed flush; 0 or less: none */
	public long flushSleep;
	/** Rows are committed only by Spooler.commit, not by each written batch */
	public boolean forcedCommit;
	/** Interval (ms) after which the writer takes a new connection; 0: never */
	public long refreshConnection;
	/** Driver batch size used with spooler.oracle.extension; 0 or less: none */
	public int jdbcExtensionBatchSize;
	/** Connection recovery attempts before the process exits */
	public int recoveryAttempts;
	/** Wait (ms) before each recovery attempt */
	public long recoverySleep;
}
