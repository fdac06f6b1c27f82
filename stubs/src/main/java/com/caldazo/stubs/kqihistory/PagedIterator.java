/*
 * Stand-in for the remote iterators of the servers the ODA KQI-history driver queries, which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;
import com.ibm.sa.sqm.slo.service.spi.transfer.SloAssessmentIterator;
import com.ibm.sa.sqm.slo.service.transfer.SloAssessmentValue;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a result list out in pages; release unexports the iterator.
 */
public abstract class PagedIterator<T> extends UnicastRemoteObject {

    private final List<T> items;
    private int cursor = 0;

    protected PagedIterator(List<T> items) throws RemoteException {
        this.items = new ArrayList<T>(items);
    }

    protected synchronized List<T> page(int count) {
        int end = Math.min(items.size(), cursor + count);
        List<T> page = new ArrayList<T>(items.subList(cursor, end));
        cursor = end;
        return page;
    }

    public synchronized void release() throws RemoteException {
        unexportObject(this, true);
    }

    public static class ValueObjects extends PagedIterator<ValueObject> implements ValueObjectIterator {
        public ValueObjects(List<ValueObject> items) throws RemoteException {
            super(items);
        }

        public ValueObject[] getNext(int count) {
            return page(count).toArray(new ValueObject[0]);
        }
    }

    public static class ClauseAssessments extends PagedIterator<ClauseAssessmentValue> implements ClauseAssessmentIterator {
        public ClauseAssessments(List<ClauseAssessmentValue> items) throws RemoteException {
            super(items);
        }

        public ClauseAssessmentValue[] getNext(int count) {
            return page(count).toArray(new ClauseAssessmentValue[0]);
        }
    }

    public static class SloAssessments extends PagedIterator<SloAssessmentValue> implements SloAssessmentIterator {
        public SloAssessments(List<SloAssessmentValue> items) throws RemoteException {
            super(items);
        }

        public SloAssessmentValue[] getNext(int count) {
            return page(count).toArray(new SloAssessmentValue[0]);
        }
    }

    public static class ServiceEntityValues extends PagedIterator<com.caldazo.service.spi.transfer.EntityValue>
            implements com.caldazo.service.spi.transfer.EntityValueIterator {
        public ServiceEntityValues(List<com.caldazo.service.spi.transfer.EntityValue> items) throws RemoteException {
            super(items);
        }

        public com.caldazo.service.spi.transfer.EntityValue[] getNext(int count) {
            return page(count).toArray(new com.caldazo.service.spi.transfer.EntityValue[0]);
        }
    }
}
