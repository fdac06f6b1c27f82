package com.caldazo.service.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.transfer.EntityValue;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is an abstract implementation of GenericIterator that reads its EntityValues
 * from a SQL ResultSet, each row being translated by subclasses.
 */
public abstract class GenericSQLIterator extends GenericIterator {

  private static final CTLogger LOGGER = LoggingManager.getLogger(GenericSQLIterator.class);
  protected static final EntityValue[] EMPTY_VALUES = new EntityValue[0];
  /**
   * The result set of the SQL query. Subclasses in need of a connection to execute further
   * SQL requests may use <code>resultSet.getStatement().getConnection()</code>
   */
  protected ResultSet resultSet = null;

  private final Object readLock = new Object();
  private SQLException cursorError = null;

  /**
   * Creates and initializes a GenericSQLIterator.
   *
   * @param set the result set to read from. The cursor must be before the first row.
   * @throws RemoteException because of RMI.
   */
  public GenericSQLIterator(ResultSet set) throws RemoteException {
    this.resultSet = set;
  }

  /**
   * Returns an EntityValue array of at most <code>howMany</code> values,
   * empty once the iterator is released or exhausted.<br>
   *
   * @see GenericIterator#getNext(int)
   */
  public final EntityValue[] getNext(int howMany)
      throws RemoteException, OMException {
    // Wakes the IteratorReleaser waiting on this iterator so its time-out restarts. This happens
    // before the argument checks, so even a rejected call counts as activity.
    synchronized (this) {
      notify();
    }
    if (howMany <= 0) {
      throw new OMIllegalArgumentException(this + ": getNext: unable to get " + howMany + " elements.");
    }
    if (isReleased()) {
      return new EntityValue[0];
    }

    EntityValue[] result;
    synchronized (readLock) {
      result = readNext(howMany);
    }

    if (LOGGER.isDebug3On()) {
      LOGGER.debug3(this + ":getNext(" + howMany + ") returned " + result.length + " entity values.");
    }

    return result;
  }

  /**
   * Reads at most <code>howMany</code> values from the ResultSet,
   * doesn't call this method if the ResultSet is closed or invalid.
   *
   * @param howMany specifies the maximum size of the returned EntityValue array.
   * @return The new EntityValue array
   * @throws OMException if a row cannot be read
   */
  protected EntityValue[] readNext(int howMany) throws OMException {

    // First, try to get howMany EntityValue objects from the ResultSet.
    EntityValue[] values = null;

    EntityValue value = null;
    int payload = 0;

    // The payload test comes first, so a full batch never advances the cursor past a row it would
    // not read.
    while (payload < howMany && next()) {

      try {
        value = makeEntityValue(resultSet);
      } catch (SQLException e) {
        LOGGER.error(e);
        throw new OMException(e);
      }

      // if value == null then we may just filter it out.
      if (value != null) {
        // The array is allocated only once a non-null value arrives, so a batch made only of
        // filtered rows returns the shared EMPTY_VALUES.
        if (values == null) {
          values = new EntityValue[howMany];
        }
        values[payload++] = value;
      }
    }
    if (cursorError != null) {
      throw new OMException(cursorError);
    }

    if (values == null) {
      return EMPTY_VALUES;
    }
    // For howMany 10 with 3 rows left, the array is trimmed to length 3.
    if (payload < howMany) {
      EntityValue[] trimmed = new EntityValue[payload];
      System.arraycopy(values, 0, trimmed, 0, payload);
      values = trimmed;
    }
    return values;
  }

  /**
   * Moves the resultSet cursor to the next row. When there is no further row,
   * or the cursor cannot be moved, the iterator is released and false is returned.
   */
  protected final boolean next() {
    if (resultSet != null) {
      try {
        if (resultSet.next()) {
          return true;
        }
      } catch (SQLException ex) {
        LOGGER.error(ex);
        cursorError = ex;
      }
      // Reached at the end of the rows or on a SQL error. Either way the iterator is released, and
      // next() throws nothing.
      try {
        release();
      } catch (RemoteException e) {
        LOGGER.error(e);
      }
    }
    return false;
  }

  /**
   * Creates an EntityValue from the current row of the resultSet.<br>
   * May return null if the EntityValue is not available; such rows are skipped.
   *
   * @param rs specifies the ResultSet to read from
   * @return a new EntityValue created from the given ResultSet
   */
  protected abstract EntityValue makeEntityValue(ResultSet rs)
      throws SQLException;

  public void release() throws RemoteException {
    super.release();
    // Wakes the releaser so it sees isReleased() and stops.
    synchronized (this) {
      notify();
    }
    synchronized (readLock) {
    if (resultSet != null) {
      try {
        if (resultSet.getStatement() != null) {
          resultSet.getStatement().close();
        }
        resultSet.close();
      } catch (Exception e) {
        LOGGER.error(e);
      }
      // Nulled so that a repeated release() skips the closing.
      resultSet = null;
      if (LOGGER.isDebug3On()) {
        LOGGER.debug3("Released the iterator");
      }
    }
    }
  }
}
