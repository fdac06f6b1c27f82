package com.caldazo.om.support.relations;

import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.ContentFactory;

/** Relationship content factory. <br>
 * ContentFactory implementation used to make {@link RelationshipContent}.
 */
public class RelationshipFactory
  implements ContentFactory
{

  /**
   * Each call returns a new, empty content. ManagedRelationshipDescriptor registers this factory,
   * so loaded rows become RelationshipContent.
   */
  public Content makeContent()
  {
    return new RelationshipContent();
  }
}
