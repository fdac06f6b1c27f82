/*
 * Fetches chart points from three server-side sources, clause assessments, KQI history snapshots
 * and SLO assessments, and turns them into KQIChartDatum arrays. Each public fetch looks up its
 * session, pages through a remote iterator, releases the iterator in a finally block and wraps any
 * failure in an OdaException with a localised message. Clause and KQI rows go through a formatter
 * that drops invalid and duplicate entries and sorts the rest, and mergeData then combines the two
 * arrays by time. Whether a point is stamped at its interval start or end is decided by
 * isTimeAggregatedModel, shared by all three paths.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;
import com.caldazo.sm.historical.drilldown.dom.session.HistoricalDrilldownSession;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;
import com.ibm.sa.sqm.slo.service.spi.transfer.SloAssessmentIterator;
import com.ibm.sa.sqm.slo.service.transfer.SloAssessmentValue;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * This is a helper class that is responsible for querying the SLM server for
 * clause, KQI history and SLO data that are used to populate a chart.
 */
public class DataRetriever
{
    /**
     * A static logger that each constructor call reassigns. The static getState uses it, so it
     * needs at least one instance to have been built first.
     */
    private static CTLogger logger = null;

    /**
     * Timezone id for records that carry none. It is resolved once per instance and is never null
     * once the constructor has finished.
     */
    private Integer serverTZID = null;

    public DataRetriever()
    {
        logger = LoggingManager.getLogger( DataRetriever.class );
        // Get the server timezone
        TimeZoneLookup lookup = null;
        // A lookup failure is logged rather than thrown, so construction always completes and
        // falls through to the default below.
        try
        {
            lookup = TimeZoneLookup.getInstance();
        }
        catch (TimeZoneManagementException tzme)
        {
            logger.error(tzme);
        }
        // A lookup that exists but reports no system timezone also leaves the id null, which leads
        // to the default.
        if (lookup != null && lookup.getSYSTEMTimeZone() != null)
        {
            serverTZID = new Integer(lookup.getSYSTEMTimeZone().getID());
        }
        if (serverTZID == null)
        {
            // Default to timezone id 1
            serverTZID = new Integer(1);
        }
    }

    /**
     * Fetches clause assessments between startTime and endTime for one clause and clause element,
     * formats them against the KQI model and returns them sorted by time.
     */
    public KQIChartDatum[] getClauseHistoricalData(KqiModelValue val, long startTime, long endTime, long clauseId, long clauseElementId) throws OdaException
    {
        ClauseAssessmentIterator iterator = null;
        try
        {
            SessionRegistrar registrar = SessionRegistrar.getSessionRegistrar();
            // The session is looked up by fixed names on every call; a failed lookup or cast is
            // caught below and becomes an OdaException.
            SLAHistoricalDrilldownLocal session = ( SLAHistoricalDrilldownLocal ) registrar.lookupSession( "sla.drilldown", "DEFAULT" );

            List<ClauseAssessmentValue> data = new ArrayList<ClauseAssessmentValue>();
            iterator = session.getAssessmentResultsForClause(startTime, endTime, clauseId, clauseElementId);

            // Pages of up to 1000 are read until the iterator returns an empty array. All rows are
            // gathered before formatting, so duplicate end times are caught across page boundaries
            // too.
            ClauseAssessmentValue[] entities = iterator.getNext( 1000 );

            int total = 0;
            while (entities.length != 0)
            {
                total += entities.length;
                for (int i = 0; i < entities.length; i++)
                {
                    data.add(entities[i]);
                }
                entities = iterator.getNext( 1000 );
            }
            List<KQIChartDatum> results = format(data, val);
            KQIChartDatum[] array = new KQIChartDatum[results.size()];
            for (int i = 0; i < results.size(); i++)
            {
                array[i] = results.get(i);
            }
            return array;
        }
        catch (Exception e)
        {
            // Any exception, including a ClassCastException from the session cast, is logged and
            // rethrown as an OdaException carrying the localised text for message code 30 with the
            // cause's message.
            logger.error(30,e);
            throw new OdaException(logger.localise(30, new Object[]{e.getLocalizedMessage()}));
        }
        finally
        {
            // Release runs on success and failure alike, and a RemoteException from release is
            // dropped so it cannot replace the result or the original error.
            if ( iterator != null )
            {
                try
                {
                    iterator.release();
                }
                catch (RemoteException remote)
                {
                }
            }
        }
    }

    /**
     * Turns clause assessments into chart points. It skips null entries, entries with a zero start
     * time or a null KQI value, and any entry whose end time was already taken, so the first entry
     * for each end time wins. Thresholds come from each assessment, and weight fields are set only
     * when the assessment has a weight.
     */
    private List<KQIChartDatum> format(List<ClauseAssessmentValue> entities, KqiModelValue model) throws OMIllegalStateException
    {
        List<KQIChartDatum> result = new ArrayList<KQIChartDatum>();
        List tmp = new ArrayList();
        boolean isTimeAggregratedModel = isTimeAggregatedModel(model);
        KqiUnitTypes unitTypes = model.extractUnit();

        for (int i = 0 ; i < entities.size(); i++)
        {
            ClauseAssessmentValue val = entities.get(i);

            if ( val != null )
            {
                // Get the timezone
                Integer tzId = val.getTimezone();
                if (tzId == null)
                {
                    tzId = serverTZID;
                }
                Date startTime = val.getStartTime();
                Date endTime = val.getEndTime();
                Number value = val.getKQIValue();
                Double violationThreshold = val.getViolationThreshold();
                Double warningThreshold = val.getWarningThreshold();

                // End times already taken are kept as Longs in tmp; contains is a linear scan, so
                // each entry is checked against all earlier accepted ones.
                Long check = new Long( endTime.getTime());

                if ( ( startTime.getTime() != 0)
                        && ( value != null )
                        && ( tmp.contains(check) == false ) )
                {
                    tmp.add(check);

                    double rawValue = (value).doubleValue();
                    Double weightValue = val.getWeight();
                    String unitName = unitTypes.getUnitName( model.getUnit() );
                    Integer kqiWeightUnit = model.getWeightUnit();
                    // The weight unit name is "n/a" when the model has no weight unit or has the
                    // INVALID one; otherwise it is looked up like the value's unit name.
                    String weightName = ( kqiWeightUnit == null || kqiWeightUnit == KqiUnitTypes.INVALID.toInteger() ) ? "n/a" : unitTypes.getUnitName( kqiWeightUnit.intValue() );

                    // A time-aggregated model stamps the point at the interval end, any other at
                    // the start: an interval from 10:00 to 10:15 plots at 10:15 or at 10:00.
                    Date evalTime = (isTimeAggregratedModel) ? endTime : startTime;
                    KQIChartDatum point = new KQIChartDatum( evalTime, rawValue, model.getUnit(), unitName );
                    point.setWarningThreshold( warningThreshold );
                    point.setViolationThreshold( violationThreshold );
                    // Check if the KQIModel has weight after the warning and violation but before the state
                    // if the KQIModel does not have a weight then the values will be default
                    if ( weightValue != null )
                    {
                        point.setWeightValue( weightValue );
                        point.setWeightUnit( model.getWeightUnit() );
                        point.setWeightUnitString( weightName );
                    }
                    result.add(point);
                }
                else
                {
                    if (logger.isDebug1On())
                    {
                        logger.debug1("Invalid assessment :" + startTime + " val=" + value);
                    }
                }
            }
        }
        // Sorted by KQIChartDatum's natural ordering; mergeData walks its two inputs assuming
        // ascending time.
        Collections.sort( result );
        return result;
    }

    /**
     * Fetches KQI snapshots for the model key, rollup and resources over the date range. It pages,
     * wraps errors under message code 28 and releases the iterator in the same way as the clause
     * fetch.
     */
    public KQIChartDatum[] getKQIHistoricalData(KqiModelValue model, String modelPKUID, int rollupId, String[] resources, Date startTime, Date endTime) throws OdaException
    {
        ValueObjectIterator iterator = null;
        try
        {
            // The HistoricalDrilldownSession uses a session locator
            SessionLocator locator = SessionLocatorImpl.getSessionLocator();
            HistoricalDrilldownSession session = ( HistoricalDrilldownSession ) locator.lookupSession( "DRILLDOWN", "Management", "DEFAULT" );

            List<KQISnapshotValue> omEntities = new ArrayList<KQISnapshotValue>();
            iterator = session.getKqiHistoryValues(modelPKUID, rollupId, resources, startTime, endTime);

            ValueObject[] entities = iterator.getNext( 1000 );

            int total = 0;
            while (entities.length != 0)
            {
                total += entities.length;
                for (int i = 0; i < entities.length; i++)
                {
                    // The cast through Object treats each ValueObject as a KQISnapshotValue; a row
                    // of another type throws ClassCastException here, which the catch turns into
                    // an OdaException.
                    omEntities.add(( KQISnapshotValue ) (Object) entities[i]);
                }
                entities = iterator.getNext( 1000 );
            }

            List<KQIChartDatum> results = formatOMResult(omEntities, model);
            KQIChartDatum[] array = new KQIChartDatum[results.size()];
            for (int i = 0; i < results.size(); i++)
            {
                array[i] = results.get(i);
            }
            return array;
        }
        catch (Exception e)
        {
            logger.error(28,e);
            throw new OdaException(logger.localise(28, new Object[]{e.getLocalizedMessage()}));
        }
        finally
        {
            if ( iterator != null )
            {
                try
                {
                    iterator.release();
                }
                catch (RemoteException remote)
                {
                }
            }
        }
    }

    /**
     * Applies the same filters as format: non-null, non-zero start time, non-null value, first
     * entry per end time. Thresholds here come from the model rather than from each snapshot, so
     * every point from one call gets the same thresholds.
     */
    private List<KQIChartDatum> formatOMResult(List<KQISnapshotValue> entities, KqiModelValue model) throws OMIllegalStateException
    {
        List<KQIChartDatum> result = new ArrayList<KQIChartDatum>();
        List<Long> times = new ArrayList<Long>();
        KqiUnitTypes unitTypes = model.extractUnit();
        boolean isTimeAggregratedModel = isTimeAggregatedModel(model);

        for (int i = 0; i < entities.size(); i++)
        {
            KQISnapshotValue snapshot = entities.get(i);
            if ( snapshot != null )
            {
                // Get the timezone of the snapshot value
                Integer tzId = snapshot.getTimezone();
                // Otherwise use the server timezone
                if (tzId == null)
                {
                    tzId = serverTZID;
                }
                long startTime = snapshot.getStartTime();
                long endTime = snapshot.getEndTime();
                Number value = snapshot.getKQIValue();

                Long check = new Long( endTime );
                if ( ( startTime != 0)
                        && ( value != null )
                        && !times.contains(check) )
                {
                    times.add(check);

                    double rawValue = (value).doubleValue();
                    Double weightValue = snapshot.getWeight();
                    String unitName = unitTypes.getUnitName( model.getUnit() );
                    Integer kqiWeightUnit = model.getWeightUnit();
                    String weightName = ( kqiWeightUnit == null || kqiWeightUnit == KqiUnitTypes.INVALID.toInteger() ) ? "n/a" : unitTypes.getUnitName( kqiWeightUnit.intValue() );

                    long evalTime =  (isTimeAggregratedModel) ? endTime : startTime;
                    KQIChartDatum point = new KQIChartDatum( new Date(evalTime), rawValue, model.getUnit(), unitName );
                    // The model's explicit warning threshold wins. Without one, it is derived from
                    // the violation threshold and the warning level percentage. With neither, the
                    // point keeps whatever warning threshold KQIChartDatum starts with.
                    if ( model.getWarningThreshold() != null )
                    {
                        point.setWarningThreshold( model.getWarningThreshold() );
                    }
                    else if ( model.getWarningLevel() != null )
                    {
                        // Example: violation threshold 200, warning level 10 and operator 0 give
                        // 200 + 200 * 10 / 100 = 220.
                        double wt = getWarningThreshold(model.getViolationThreshold(), model.getWarningLevel(), model.getOperator());
                        point.setWarningThreshold( wt );
                    }
                    point.setViolationThreshold( model.getViolationThreshold() );
                    // Check if the KQIModel has weight after the warning and violation but before the state
                    // if the KQIModel does not have a weight then the values will be default
                    if ( weightValue != null )
                    {
                        point.setWeightValue( weightValue );
                        point.setWeightUnit( model.getWeightUnit() );
                        point.setWeightUnitString( weightName );
                    }
                    result.add(point);
                }
                else
                {
                    if (logger.isDebug1On()) logger.debug1("Invalid snapshot:" +new Date(startTime) + " val=" + value);
                }
            }
        }
        Collections.sort( result );
        return result;
    }

    /**
     * Merges clause points and KQI points, each expected in ascending time order, into one array.
     * A clause point is used in place of a KQI point with the same time. Every KQI point that is
     * used gets NaN violation and warning thresholds, and this changes the objects in kqiData in
     * place.
     */
    public static KQIChartDatum[] mergeData(KQIChartDatum[] clauseData, KQIChartDatum[] kqiData)
    {
        KQIChartDatum kDatum, cDatum;
        // Which array is longer picks the branch: with more clause points every clause point is
        // kept and unmatched KQI points are added, and otherwise the result has one entry per KQI
        // point.
        if ( clauseData.length > kqiData.length )
        {
            ArrayList<KQIChartDatum> mergedData = new ArrayList<KQIChartDatum>();
            int i, j = 0;
            // Trace: clause times 1, 2, 3 and KQI times 2, 5. Clause 1 is added since KQI 2 is
            // later; at 2 both match, so clause 2 is added and both advance; clause 3 is added
            // before KQI 5; the tail loop then adds KQI 5, giving 1, 2, 3, 5.
            for (i = 0; i < clauseData.length; )
            {
                cDatum = clauseData[i];
                Date cDatumTime = cDatum.getTime();
                if ( j < kqiData.length )
                {
                    kDatum = kqiData[j];
                    Date kDatumTime = kDatum.getTime();
                    int relative = kDatumTime.compareTo(cDatumTime);
                    if ( relative == 0 )
                    {
                        mergedData.add( cDatum );
                        j++;
                        i++;
                    }
                    else if ( relative < 0 )
                    {
                        // A KQI point earlier than the current clause point is added on its own,
                        // with its thresholds cleared, and only the KQI index moves.
                        kDatum.setViolationThreshold( Double.NaN );
                        kDatum.setWarningThreshold( Double.NaN );
                        mergedData.add( kDatum );
                        j++;
                    }
                    else if ( relative > 0)
                    {
                        mergedData.add( cDatum );
                        i++;
                    }
                 }
                 else
                 {
                     mergedData.add( cDatum );
                     i++;
                 }
            }
            // KQI points later than every clause point are appended after the loop, also with NaN
            // thresholds.
            for ( ; j < kqiData.length; j++ )
            {
                kDatum = kqiData[j];
                kDatum.setViolationThreshold( Double.NaN );
                kDatum.setWarningThreshold( Double.NaN );
                mergedData.add( kDatum );
            }
            KQIChartDatum[] array = new KQIChartDatum[mergedData.size()];
            return (KQIChartDatum[])mergedData.toArray(array);
        }
        else
        {
            // Otherwise the result has exactly kqiData.length entries. A clause datum replaces a
            // KQI datum when their times are equal; a clause datum earlier than the KQI datum has
            // no KQI time to match and is passed over.
            KQIChartDatum[] mergedData = new KQIChartDatum[kqiData.length];
            int i, j = 0;
            for (i = 0; i < kqiData.length; i++)
            {
                // Trace: clause times 1, 3 and KQI times 2, 3, 4. For KQI 2, clause 1 is skipped
                // and no match is found, so KQI 2 is kept with NaN thresholds. KQI 3 is replaced
                // by clause 3. KQI 4 gets NaN thresholds, giving 2, 3, 4.
                while ( j < clauseData.length && clauseData[j].getTime().before(kqiData[i].getTime()) )
                {
                    j++;
                }
                if ( j < clauseData.length && clauseData[j].getTime().equals(kqiData[i].getTime()) )
                {
                    mergedData[i] = clauseData[j];
                    j++;
                }
                else
                {
                    mergedData[i] = kqiData[i];
                    mergedData[i].setViolationThreshold( Double.NaN );
                    mergedData[i].setWarningThreshold( Double.NaN );
                }
            }
            return mergedData;
        }
    }

    /**
     * Fetches SLO assessment results for one SLO and resource over the date range. Each result
     * becomes a point carrying its state, weight and thresholds. Unlike the clause and KQI
     * fetches, it neither drops duplicates nor sorts, so points stay in iterator order, read in
     * pages of up to 500.
     */
    public KQIChartDatum[] getSLOData(KqiModelValue kqiModelValue,
            String sloName, Date startTime, Date endTime, String resourceName)
            throws OdaException
    {

        SloAssessmentIterator results = null;
        try
        {
            // The SLO session uses a session locator
            SessionLocator locator = SessionLocatorImpl.getSessionLocator();
            SloSessionManagement sloSession = null;

            sloSession = (SloSessionManagement) locator.lookupSession(
                    "sqmslo", "LookupSession", "DEFAULT");

            // Unit names come from the model, so every point in one call shares the same unit name
            // and weight unit name.
            KqiUnitTypes unitTypes = kqiModelValue.extractUnit();

            results = sloSession.getAssessmentResults(
                    sloName, startTime, endTime, resourceName);

            List<KQIChartDatum> sloData = new ArrayList<KQIChartDatum>();

            boolean isTimeAggregratedModel = isTimeAggregatedModel(kqiModelValue);

            SloAssessmentValue[] values = results.getNext(500);
            while (values.length != 0)
            {
                for (int i = 0; i < values.length; i++)
                {
                    String unitName = unitTypes.getUnitName( kqiModelValue.getUnit() );
                    Double weightValue = values[i].getWeightValue();
                    Integer kqiWeightUnit = kqiModelValue.getWeightUnit();
                    String weightName = ( kqiWeightUnit == null || kqiWeightUnit == KqiUnitTypes.INVALID.toInteger() ) ? "n/a" : unitTypes.getUnitName( kqiWeightUnit.intValue() );
                    // Uses the same start-or-end rule as the other formatters, applied to the
                    // assessment's interval.
                    Date interval = (isTimeAggregratedModel) ?  values[i].getEndInterval() :  values[i].getStartInterval();
                    KQIChartDatum datum = new KQIChartDatum( interval,
                            values[i].getKqiValue(), kqiModelValue.getUnit(), unitName );
                    // getState throws IllegalArgumentException for a state outside 1 to 3, which
                    // the catch below turns into an OdaException under message code 27.
                    datum.setState(getState(values[i].getNewState()));
                    // Weight fields are set on every point even when the weight value is null,
                    // unlike the clause and KQI formatters, which set them only for a non-null
                    // weight.
                    datum.setWeightValue( weightValue );
                    datum.setWeightUnit( kqiModelValue.getWeightUnit() );
                    datum.setWeightUnitString( weightName );
                    datum.setViolationThreshold(values[i].getViolThr());
                    datum.setWarningThreshold(values[i].getWarnThr());
                    sloData.add( datum );
                }
                values = results.getNext(500);
            }
            return sloData.toArray(new KQIChartDatum[sloData.size()]);
        }
        catch (Exception e)
        {
            logger.error(27, e);
            throw new OdaException(logger.localise(
                    27, new Object[]{e.getLocalizedMessage()}));
        }
        finally
        {
            if ( results != null )
            {
                try
                {
                    results.release();
                }
                catch (Exception releaseError)
                {
                }
            }
        }
    }

    /**
     * A simple model counts as time-aggregated when its formula name is "TimeAggregation" and its
     * window type is 2, 3 or 4. A combined model needs only window type 2, 3 or 4. Any other model
     * class, or a null window type, gives false.
     */
    private boolean isTimeAggregatedModel(KqiModelValue kqiModelValue)
    {
        boolean isTimeAggregatedModel = false;
        if ( kqiModelValue instanceof SimpleKqiModelValue )
        {
            SimpleKqiModelValue simple = (SimpleKqiModelValue) kqiModelValue;
            if ( "TimeAggregation".equals(simple.getFormulaName()) && simple.getWindowType() != null )
            {
                switch (simple.getWindowType() )
                {
                    // The cases fall through into an empty default, so no break is needed, and the
                    // other window types leave the flag false.
                    case 2: case 3: case 4: isTimeAggregatedModel = true;
                    default:
                }
            }
        }
        else if ( kqiModelValue instanceof CombinedKqiModelValue )
        {
            CombinedKqiModelValue combined = (CombinedKqiModelValue) kqiModelValue;
            Integer wt = combined.getWindowType();
            if ( wt != null )
            {
                switch ( wt )
                {
                    case 2: case 3: case 4: isTimeAggregatedModel = true;
                    default:
                }
            }
        }
        return isTimeAggregatedModel;
    }

    /**
     * Maps assessment state codes 1, 2 and 3 to chart states. Any other code throws
     * IllegalArgumentException whose message is the string logger.error returns for code 100 with
     * the state.
     */
    private static KQIChartDatum.STATE getState( int state )
    {
        switch (state)
        {
            case 1: return KQIChartDatum.STATE.NORMAL;
            case 2: return KQIChartDatum.STATE.WARNING;
            case 3: return KQIChartDatum.STATE.VIOLATION;
            default:
                throw new IllegalArgumentException( logger.error(100, new Object[]{Integer.valueOf(state)}));
        }
    }

    /*
     * Derives the warning threshold as a percentage offset from the violation
     * threshold, the direction depending on the operator type.
     */
    private static double getWarningThreshold(double violation, double warning, int type)
    {
        double result = 0.0;
        // Example with violation 200 and warning 10: operators 0 and 4 give 220, operators 1 and 3
        // give 180, and any other operator gives only the percentage itself, 20.
        switch ( type )
        {
            case 0: case 4:
                result = violation + (violation * warning / 100);
                break;
            case 1: case 3:
                result = violation - (violation * warning / 100);
                break;
            default:
                result = violation * warning / 100;
                break;
        }
        return result;
    }

}
