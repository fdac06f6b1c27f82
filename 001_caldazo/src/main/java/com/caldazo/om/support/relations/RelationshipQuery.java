/*
 * Wraps a RelationshipValue so it can serve as a query. Its only working behaviour is building a
 * persistence filter from the source, target and role. Every other QueryValue method returns null,
 * false or an empty array, or does nothing. The wrapped value is read each time a filter is built,
 * so changes made to it after construction show up in later filters.
 */
package com.caldazo.om.support.relations;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.UnsupportedAttributeException;
import com.caldazo.om.support.pdm.QueryFilterFactory;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.filter.FilterExpression;

import java.util.Map;

/**
 * The query value implementation for a relationship.
 */

public class RelationshipQuery
  implements QueryValue, QueryFilterFactory
{

  /**
   * Held by reference, and clone passes the same object on to the copy.
   */
  protected RelationshipValue relationship = null;

  public RelationshipQuery(RelationshipValue relationship)
    throws OMIllegalArgumentException
  {
    if (null == relationship)
    {
      throw new OMIllegalArgumentException("The relationship is null");
    }

    this.relationship = relationship;

  }

  /**
   * Builds a filter on the relationship's attributes:
   * <ul>
   * <li>SOURCE and TARGET, when no ROLE is set</li>
   * <li>TARGET only, when neither ROLE nor SOURCE is set</li>
   * <li>SOURCE, TARGET and ROLE otherwise</li>
   * </ul>
   *
   * @param fb FilterBuilder.
   * @return the fully formed filter, or null if it could not be built.
   */
  public FilterExpression getFilterExpression(FilterBuilder fb)
    throws CTIllegalArgumentException
  {
    if (null == fb)
    {
      throw new CTIllegalArgumentException("The FilterBuilder is null");
    }

    FilterExpression filter = null;

    try
    {
      String src = null;
      // SOURCE can be null
      StringMarshallable marshallable = (StringMarshallable) relationship.getSource();
      // Without a source, src stays null, which selects the target-only branch when no role is
      // set.
      if (marshallable != null)
      {

        src = ((StringMarshallable) relationship.getSource()).marshal();
      }
      // The target must be set here: an unset target makes marshal run on null, and the catch
      // below turns that into a null filter.
      String tgt = ((StringMarshallable) relationship.getTarget()).marshal();
      String rl = relationship.getRole();
      // Example: source A, target B and no role give SOURCE=A AND TARGET=B; with no source and no
      // role the filter is just TARGET=B.
      if ((null == rl) && (null != src))
      {
        filter = fb.filter().field("SOURCE").equal(src).and().field("TARGET").equal(tgt).end();
      }
      else if ((null == rl) && (null == src))
      {
        filter = fb.filter().field("TARGET").equal(tgt).end();
      }
      else
      {
        // Any set role lands here, whatever src holds, and the three equality conditions are
        // joined with AND.
        filter =
          fb.filter().field("SOURCE")
            .equal(src).and().field("TARGET").equal(tgt).and().field("ROLE").equal(rl).end();

      }

    }
    catch (Exception e)
    {
      // Failures from the value getters or the builder are printed, and the caller sees them only
      // as a null return.
      e.printStackTrace();
      filter = null;
    }

    return filter;
  }

  public Object clone()
  {
    Object c = null;

    try
    {
      // The clone shares the wrapped relationship rather than copying it; if construction throws,
      // null is returned.
      c = new RelationshipQuery(this.relationship);
    }
    catch (Exception e)
    {
    }
    return c;
  }

  public Map getAllPopulatedAttributes()
  {
    return null;
  }

  public Object getAttributeValue(String attributeName)
    throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException
  {
    return null;
  }

  public Map getAttributeValues(String[] attributeNames)
    throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException
  {
    return null;
  }

  public String[] getPopulatedAttributeNames()
    throws OMIllegalStateException
  {
    // Unlike the other stub getters, this one returns an empty array rather than null.
    return new String[0];
  }

  public String getQueryType()
  {
    return null;
  }

  public boolean isFullyPopulated()
  {
    return false;
  }

  public boolean isPopulated(String attributeName)
    throws OMIllegalArgumentException
  {
    return false;
  }

  public void setAttributeValue(String attributeName, Object value)
    throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException
  {

  }

  public void setAttributeValues(Map attributeNamesAndValuePairs)
    throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException
  {

  }

  public void unpopulateAllAttributes()
  {

  }

  public void unpopulateAttribute(String attributeName)
    throws OMIllegalArgumentException
  {

  }
}
