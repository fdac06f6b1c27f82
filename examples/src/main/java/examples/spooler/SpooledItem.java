package examples.spooler;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.util.BeanPersistentContent;

/**
 * Example: a content bean for the JOBITEM relation of the session file. findBeanData is the
 * static form of retrieveBeanAttributeData that SpoolerMap.register calls; the hash comes from
 * the precomputed .phash file when PrecomputeHash wrote one, else it is computed here.
 */
public class SpooledItem extends BeanPersistentContent {

    private static final CTLogger trace = LoggingManager.getLogger(SpooledItem.class);

    private static BeanData beanData = null;

    private String name;
    private String colour;
    private Long quantity;

    public static synchronized BeanData findBeanData() {
        if (beanData == null)
            beanData = buildBeanAttributeList(SpooledItem.class, loadPrecomputedHash(SpooledItem.class));
        return beanData;
    }

    public BeanData retrieveBeanAttributeData() {
        return findBeanData();
    }

    public int hashCode() {
        return toKeyString().hashCode();
    }

    public CTLogger getTraceAccess() {
        return trace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        registerProperty("NAME");
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
        registerProperty("COLOUR");
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
        registerProperty("QUANTITY");
    }
}
