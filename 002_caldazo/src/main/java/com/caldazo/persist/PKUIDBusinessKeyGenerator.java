package com.caldazo.persist;

import com.caldazo.persist.spi.BusinessKeyGenerator;
import com.caldazo.persist.util.Content;

/**
 * The business key is the primary key.
 */
public class PKUIDBusinessKeyGenerator implements BusinessKeyGenerator {

    public Object generateKey(Content data) {
        return data.getPKUID();
    }
}
