/*
 * Stand-in for the data of the servers the ODA KQI-history driver queries (models, resource types, SLAs, SLOs and their history), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModel;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElementResource;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.transfer.SloAssessmentValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stand-in data file: one record a line, fields separated by '|', '#' starts a comment.
 * A time is "yyyy-MM-dd HH:mm" or "now-N" (N minutes before the file was read).
 */
public class StandInData {

    private static final String RESOURCE = "kqihistory-standin.txt";

    final Map<String, ResourceTypeValue> resourceTypes = new LinkedHashMap<String, ResourceTypeValue>();
    final List<KqiModel> models = new ArrayList<KqiModel>();
    /** KQI snapshots by model key | rollup id | resource names joined with ';' */
    final Map<String, List<KQISnapshotValue>> snapshots = new HashMap<String, List<KQISnapshotValue>>();
    final List<Sla> slas = new ArrayList<Sla>();
    /** clause assessments by clause id | element id */
    final Map<String, List<ClauseAssessmentValue>> clauseAssessments = new HashMap<String, List<ClauseAssessmentValue>>();
    final Map<String, Slo> slos = new HashMap<String, Slo>();
    /** SLO assessments by SLO name | resource name */
    final Map<String, List<SloAssessmentValue>> sloAssessments = new HashMap<String, List<SloAssessmentValue>>();

    private final long now = System.currentTimeMillis();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final Map<String, List<Clause>> clausesOfSla = new LinkedHashMap<String, List<Clause>>();
    private final Map<Long, List<ClauseElement>> elementsOfClause = new HashMap<Long, List<ClauseElement>>();
    private final Map<String, String[]> slaRecords = new LinkedHashMap<String, String[]>();
    private final List<String[]> clauseRecords = new ArrayList<String[]>();

    public static StandInData load() throws IOException {
        InputStream in = StandInData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException("No " + RESOURCE + " on the class path");
        }
        try {
            return load(in);
        } finally {
            in.close();
        }
    }

    private static StandInData load(InputStream in) throws IOException {
        StandInData data = new StandInData();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            try {
                data.record(line.split("\\|", -1));
            } catch (Exception e) {
                throw new IOException(RESOURCE + " line " + number + ": " + e, e);
            }
        }
        data.buildSlas();
        return data;
    }

    private void record(String[] f) throws Exception {
        String type = f[0];
        if (type.equals("resourcetype")) {
            // resourcetype|key|label|REGULAR/HIERARCHICAL/COMPOSITE|id:name,id:name|total resource|total key
            String[] levelSpecs = f[4].split(",");
            RollupLevel[] levels = new RollupLevel[levelSpecs.length];
            for (int i = 0; i < levels.length; i++) {
                String[] idName = levelSpecs[i].split(":");
                levels[i] = new RollupLevel(Integer.parseInt(idName[0]), idName[1], null);
            }
            ResourceTypeKey key = new ResourceTypeKey();
            key.setPrimaryKey(f[1]);
            resourceTypes.put(f[1], new ResourceTypeValue(key, f[2], ResourceTypeValue.Type.valueOf(f[3]), levels,
                    null, f[5], Integer.parseInt(f[6])));
        } else if (type.equals("model")) {
            // model|key|name|resource type|unit|weight unit|operator|violation|warning|warning level|rollup id|
            // rollup level groups (1,2;3)|formula|window type
            KqiModel model = new KqiModel();
            EntityKeyBase key = new EntityKeyBase();
            key.setPrimaryKey(f[1]);
            model.setEntityKey(key);
            model.setAttributeValue(KqiModel.MODEL_NAME, f[2]);
            model.setAttributeValue(KqiModel.RESOURCE_TYPE_FK, f[3]);
            model.setAttributeValue(KqiModel.UNIT, Integer.valueOf(f[4]));
            model.setAttributeValue(KqiModel.WEIGHT_UNIT, integer(f[5]));
            model.setAttributeValue(KqiModel.OPERATOR, Integer.valueOf(f[6]));
            model.setAttributeValue(KqiModel.VIOLATION_THRESHOLD, number(f[7]));
            model.setAttributeValue(KqiModel.WARNING_THRESHOLD, number(f[8]));
            model.setAttributeValue(KqiModel.WARNING_LEVEL, number(f[9]));
            model.setAttributeValue(KqiModel.ROLLUP_ID, Integer.valueOf(f[10]));
            if (f[11].length() > 0) {
                String[] groups = f[11].split(";");
                int[][] ids = new int[groups.length][];
                for (int i = 0; i < groups.length; i++) {
                    String[] g = groups[i].split(",");
                    ids[i] = new int[g.length];
                    for (int j = 0; j < g.length; j++) {
                        ids[i][j] = Integer.parseInt(g[j]);
                    }
                }
                model.setAttributeValue(KqiModel.ROLLUP_COMPUTATION, new RollupFormula(ids));
            }
            model.setAttributeValue(KqiModel.FORMULA_NAME, f[12]);
            model.setAttributeValue(KqiModel.WINDOW_TYPE, integer(f[13]));
            models.add(model);
        } else if (type.equals("kqi")) {
            // kqi|model key|rollup id|resource;resource|start|end|value|weight
            add(snapshots, f[1] + "|" + f[2] + "|" + f[3], new KQISnapshotValue(null, time(f[4]).getTime(),
                    time(f[5]).getTime(), number(f[6]), number(f[7])));
        } else if (type.equals("sla")) {
            // sla|name|customer|lifecycle
            slaRecords.put(f[1], f);
        } else if (type.equals("clause")) {
            // clause|sla name|id|name|kqi model name
            clauseRecords.add(f);
        } else if (type.equals("element")) {
            // element|clause id|id|level id:level name|resource:rollup index,resource:rollup index
            String[] level = f[3].split(":");
            String[] resourceSpecs = f[4].split(",");
            ClauseElementResource[] resources = new ClauseElementResource[resourceSpecs.length];
            for (int i = 0; i < resources.length; i++) {
                String[] nameIndex = resourceSpecs[i].split(":");
                resources[i] = new ClauseElementResource(nameIndex[0], Integer.parseInt(nameIndex[1]));
            }
            add(elementsOfClause, Long.valueOf(f[1]), new ClauseElement(Long.parseLong(f[2]),
                    new RollupLevel(Integer.parseInt(level[0]), level[1], null), resources));
        } else if (type.equals("assessment")) {
            // assessment|clause id|element id|start|end|value|violation|warning|weight
            add(clauseAssessments, f[1] + "|" + f[2], new ClauseAssessmentValue(null, time(f[3]), time(f[4]),
                    number(f[5]), number(f[6]), number(f[7]), number(f[8])));
        } else if (type.equals("slo")) {
            // slo|name|kqi model name
            slos.put(f[1], new Slo(f[1], f[2]));
        } else if (type.equals("sloassessment")) {
            // sloassessment|slo name|resource|start|end|value|state|violation|warning|weight
            add(sloAssessments, f[1] + "|" + f[2], new SloAssessmentValue(time(f[3]), time(f[4]), number(f[5]),
                    Integer.parseInt(f[6]), number(f[7]), number(f[8]), number(f[9])));
        } else {
            throw new IllegalArgumentException("unknown record " + type);
        }
    }

    private void buildSlas() {
        for (String[] c : clauseRecords) {
            List<ClauseElement> elements = elementsOfClause.get(Long.valueOf(c[2]));
            add(clausesOfSla, c[1], new Clause(Long.parseLong(c[2]), c[3], c[4],
                    (elements == null) ? new ClauseElement[0] : elements.toArray(new ClauseElement[0])));
        }
        for (String[] s : slaRecords.values()) {
            List<Clause> clauses = clausesOfSla.get(s[1]);
            slas.add(new Sla(s[1], s[2], Lifecycle.valueOf(s[3]),
                    (clauses == null) ? new Clause[0] : clauses.toArray(new Clause[0])));
        }
    }

    private static <K, V> void add(Map<K, List<V>> map, K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);
    }

    private Date time(String s) throws ParseException {
        if (s.startsWith("now-")) {
            return new Date(now - Long.parseLong(s.substring(4)) * 60000L);
        }
        return format.parse(s);
    }

    private static Double number(String s) {
        return (s.length() == 0) ? null : Double.valueOf(s);
    }

    private static Integer integer(String s) {
        return (s.length() == 0) ? null : Integer.valueOf(s);
    }
}
