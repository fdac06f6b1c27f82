package com.caldazo.provision.core.agent.helper;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Escapes &amp;, &lt; and &gt; inside double-quoted attribute values.
 * TODO : check whether the expressions have to be used on ' as well.
 */
public class SpecialXMLParser
{
	/**
	 * Parallel arrays: entry i of each refers to the same character.
	 */
	String[] litteralValues = {"&","<",">"};
	String[] escapedValues =  {"&amp;","&lt;","&gt;"};
	/**
	 * Values must not contain these markers: when a value holds &, any "!lt;" in it comes out as
	 * "&lt;".
	 */
	String[] tempValues =  {"!amp;","!lt;","!gt;"};

	
	/**
	 * Self-check that prints each result; the comparison ignores case.
	 */
	public static void main(String[] args)
	{
		String[] testInput = {"<createCombinedKQIModel name= \"testKQI\" <formula> help </formula>",
							  "",							  
							  "<",
							  ">",
							  " formula=\" if x > 8 if y < 9\" ",
							  "userlabel= \"TestLabel\" <<<>>kkkdd",
							  "userlabel= \"<Test<Label>\" <<<>>kkkdd",
							  "userlabe&l= \"<Test&<Label>\" <<<>>kkkdd",
							  "userlabe&l= \"<Test&<Lab&lt;el>\" &",
							  "userlabe&l= \"&lt;&gt;&amp;>\" &",
							  "userlabe&l= \"&lt&gt&amp>\" &",
							  "name =\"\"",
							  "name =\"\" description =\"\"",
							  "name =\" hi && \" ",
							  "name =\" hi << \" ",
							  "name =\" hi >> \" ",
							  "name =\" &<Lab&lt;\"",
							  "name =\" &<Lab&lt;"};
		
		String[] expectedResults = {"<createCombinedKQIModel name= \"testKQI\" <formula> help </formula>",
				  					"",
				  					"<",
				  					">",
				  					" formula=\" if x &gt; 8 if y &lt; 9\" ",
				  					"userlabel= \"TestLabel\" <<<>>kkkdd",
				  					"userlabel= \"&lt;Test&lt;Label&gt;\" <<<>>kkkdd",
				  					"userlabe&l= \"&lt;Test&amp;&lt;Label&gt;\" <<<>>kkkdd",
				  					"userlabe&l= \"&lt;Test&amp;&lt;Lab&lt;el&gt;\" &",
				  					"userlabe&l= \"&lt;&gt;&amp;&gt;\" &",
				  					"userlabe&l= \"&amp;lt&amp;gt&amp;amp&gt;\" &",
				  					"name =\"\"",
				  					"name =\"\" description =\"\"",
				  					"name =\" hi &amp;&amp; \" ",
				  					"name =\" hi &lt;&lt; \" ",
				  					"name =\" hi &gt;&gt; \" ",
				  					"name =\" &amp;&lt;Lab&lt;\"",
				  					"name =\" &<Lab&lt;"};
		
		
		SpecialXMLParser parser = new SpecialXMLParser();
		
		for (int x=0;x < testInput.length;x++)
		{
			System.out.println("************* Test " + x + " ************************");
			System.out.println("Parsing              :" + testInput[x]);
			
			if (x == 16)
			{
				int r = 0;
			}
			String result = parser.parse(testInput[x]).toString();
			System.out.println("Result of parsing    :" + result);
			if (!result.equalsIgnoreCase(expectedResults[x]))
			{
				System.out.println("Test failed expected :" + expectedResults[x]);
			}
			
		}
	}
	
	/**
	 * Null input gives null; if anything throws, the error is logged and the input is returned
	 * unchanged.
	 */
	public StringBuffer parse(String inputString)
	{
		StringBuffer resultString = new StringBuffer();
		
		try
		{
			if (inputString == null)
			{
				return null;
			}
			
			// The reluctant match pairs each quote with the next one, so only text between quote
			// pairs changes and an unpaired final quote is copied as is. For name="a<b" c the
			// result is name="a&lt;b" c.
			Pattern quotedPattern = Pattern.compile("\".*?\""); // only double-quoted values are matched
			Matcher quotedMatcher = quotedPattern.matcher(inputString);
			int end = 0;
			while (quotedMatcher.find() )
			{
				String textOutsideQuotes = inputString.substring(end,quotedMatcher.start());
				// end marks where the last match stopped, so text between matches is copied
				// verbatim.
				end = quotedMatcher.end();
				resultString.append(textOutsideQuotes);
				String quotedString = quotedMatcher.group();
				
				String escapedString = parseAttributeValue(quotedString);
				resultString.append(escapedString);
				
			}
			String otherText = inputString.substring(end);
			resultString.append(otherText);
			
		}
		catch (Exception e)
		{
			CTLogger logger = LoggingManager.getLogger(this.getClass());
			String[] logParams = {inputString,e.getMessage()};
			logger.error(69, logParams,e);
			resultString = null;
			resultString = new StringBuffer();
			resultString.append(inputString);
		}
		return resultString;
	}
	
	/**
	 * Receives the value with its quotes; only &, < and > are changed.
	 */
	public String parseAttributeValue(String input)
	{
		String result = input;
		for (int x=0;x<litteralValues.length;x++)
		{
			if (litteralValues[x].equals("&"))
			{
				if (result.indexOf("&") >= 0)
				{
					result = replaceAmpersand(result);
				}
			}
			else
			{	
				// < and > have no special regex meaning, so the pattern matches them literally.
				Pattern subPattern = Pattern.compile(litteralValues[x]);
				Matcher subMatcher = subPattern.matcher(result);
				result = subMatcher.replaceAll(escapedValues[x]);
			}
		}
		return result;
	}
	
	/**
	 * Method gets the string and replaces & to &amp; unless its within a valid escape sequence
	 * @param input the text to escape
	 * @return the escaped text
	 */
	private String replaceAmpersand(String input)
	{
		// loop once for each of the escape sequences, protecting the complete sequences with temporary markers
		Pattern subPattern = null;
		Matcher subMatcher = null;
		String escapedString = input;
		
		// Existing escapes survive: "&&lt;" becomes "&!lt;", then "&amp;!lt;", then "&amp;&lt;".
		// Without its semicolon, "&lt" becomes "&amp;lt".
		for (int z=0;z<escapedValues.length;z++)
		{
			subPattern = Pattern.compile(escapedValues[z]);
			subMatcher = subPattern.matcher(escapedString);
			
			if (subMatcher.find())
			{
				int f = 0;
			}
			
			escapedString = subMatcher.replaceAll(tempValues[z]);		
		}
		
		subPattern = Pattern.compile("&");
		subMatcher = subPattern.matcher(escapedString);
		escapedString = subMatcher.replaceAll("&amp;");
		
		for (int z=0;z<tempValues.length;z++)
		{
			subPattern = Pattern.compile(tempValues[z]);
			subMatcher = subPattern.matcher(escapedString);
			escapedString = subMatcher.replaceAll(escapedValues[z]);		
		}
		
		return escapedString;
	}	

}
