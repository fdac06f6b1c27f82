/*
 * Checks how filter expressions are written as SQL text and where their values go. Filters built
 * with FilterSQLBuilder over a two-field relation write ? for each value. Visiting an Expression
 * collects one Parameter per placeholder, and the filter's parameter finder returns that
 * Parameter's value. Leaf filter classes built directly show literal and quoted output, and
 * incomplete builder chains are refused with FilterException.
 */
package com.caldazo.persist.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.dictionary.VarcharType;
import com.caldazo.persist.relational.filter.FilterSQLBuilder;

import org.junit.Test;

/**
 * Filters are written with "?" placeholders; their values come from the filter's parameter
 * finder, in placeholder order.
 */
public class FilterFormatTest {

    /**
     * Two-field relation shared by every test here: NAME as VARCHAR and N as NUMBER.
     */
    private static Relation relation() throws Exception {
        Relation relation = new Relation("T");
        relation.add(new FieldDescriptor("NAME", VarcharType.getVarcharType(), 10, true));
        relation.add(new FieldDescriptor("N", TypeDescriptor.lookup("NUMBER"), 19, false));
        return relation;
    }

    @Test
    public void builderWritesPlaceholdersAndKeepsValues() throws Exception {
        FilterExpression filter = new FilterSQLBuilder(relation()).filter()
                .field("NAME").equal("o'k").and().field("N").equal(Long.valueOf(5)).end();
        // The quoted value o'k does not appear in the text; each value is written as ?.
        assertEquals("NAME = ? AND N = ?", filter.format());
        Expression expression = new Expression();
        // accept fills the expression with the placeholders in order, so index 0 is NAME and index
        // 1 is N.
        filter.accept(expression);
        Parameter second = (Parameter) expression.getParameters().get(1);
        assertEquals("N", second.getName());
        assertEquals(Long.valueOf(5), filter.getParameterFinder().getParameterValue(second));
        assertEquals("o'k", filter.getParameterFinder().getParameterValue((Parameter) expression.getParameters().get(0)));
        // A filter ended with no clauses gives no text at all.
        assertEquals("", new FilterSQLBuilder(relation()).filter().end().format());
    }

    @Test
    public void leafClausesFormatTheirElementConditionAndValues() throws Exception {
        Relation relation = relation();
        FilterElement name = new FilterElement(relation.lookup("NAME"));
        FilterElement n = new FilterElement(relation.lookup("N"));
        assertEquals("NAME IS NULL", new FilterNull(name, " IS NULL").format());
        // Pattern values are written inline as a quoted literal with the inner quote doubled: a'b%
        // becomes 'a''b%'.
        assertEquals("NAME LIKE 'a''b%'", new FilterPattern(name, " LIKE ", "a'b%").format());
        // A range can mix forms: a ? bound stays a placeholder while the Long 9 is written as a
        // literal.
        assertEquals("N BETWEEN ? AND 9", new FilterRange(n, " BETWEEN ", "?", Long.valueOf(9)).format());
        Expression expression = new Expression();
        // With both bounds given as ?, accept registers two parameters, one per bound.
        new FilterRange(n, " BETWEEN ", "?", "?").accept(expression);
        assertEquals(2, expression.getParameters().size());
    }

    @Test
    public void unfinishedFiltersAreRefused() throws Exception {
        FilterBuilder builder = new FilterSQLBuilder(relation());
        try {
            // equal before any field() has nothing to compare and must throw.
            builder.filter().equal("x");
            fail("equal without a field");
        } catch (FilterException expected) {
        }
        try {
            // A chain that stops right after and() leaves a dangling operator and is refused.
            builder.filter().field("NAME").equal("x").and().end();
            fail("a filter ending with and()");
        } catch (FilterException expected) {
        }
    }
}
