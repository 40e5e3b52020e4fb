/*
 * Formats a variable assignment for display, adding the evaluated result only when the expression
 * text is not a plain number.
 */
package com.ixretro.view;

public class ResultFormatter
{
    public static String formatAssignment( final String var, final String expression, final double result )
    {
        String formattedResult = "";
        
        // A null or empty expression gives an empty string, whatever var and result hold.
        if( (expression == null) || (expression.length() == 0) )
        {
            return formattedResult;
        }
        
        Boolean hasFunction = false;
        
        char firstChar = expression.charAt( 0 );
        
        // Only the first character may be a sign; later characters must be digits or dots. For
        // example, "-2.5" gives "x = -2.5", while "2+3" with result 5 gives "x = [ 2+3 ] =
        // 5.000000".
        if( (firstChar != '+') && (firstChar != '-') && ((firstChar < '0') || (firstChar > '9')) && (firstChar != '.') )
        {
            hasFunction = true;
        }
        
        if( !hasFunction )
        {
            char tmpChar;
            
            for( int i = 1; i < expression.length(); i++ )
            {
                tmpChar = expression.charAt( i );
                
                if( (tmpChar != '.') && ((tmpChar < '0') || (tmpChar > '9')) )
                {
                    hasFunction = true;
                    break;
                }
            }
        }
        
        formattedResult = String.format( "%s = %s", var, expression );
        
        //  anything that is not a plain number also shows its evaluated value
        if( hasFunction )
        {
            formattedResult = String.format( "%s = [ %s ] = %f", var, expression, result );
        }
        
        return formattedResult;
    }
}
