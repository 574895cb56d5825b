package galrinor.android.nn;

import java.util.Vector;

/*****************************************************************************
TITLE:		WordWrap
DESCRIPTION:	Used to perform wordwrapping duties
*/
public final class WordWrap {

	
	/*****************************************************************************
	TITLE:		Tokenize
	INPUT:		String to Tokenize 
	OUTPUT:     Vector of Tokens	
	DESCRIPTION:	Breaks up string into tokens based on a predetermined pattern
	*/
	private static Vector Tokenize(String InputString)
	{
	    //Delimiters are: Space, New Line, Comma, '@', and '.' unless last or followed by a comma

	    Vector Output = new Vector();
	    int CurrentWordStart = 0;
	    
	    //Loop Through String
	    for(int i = 0; i < InputString.length(); i++)
	    {
	        // Each delimiter stays at the end of its token, so joining the tokens gives back the
	        // input. A '.' splits only when a following character exists and is not a comma.
	        // Example: "Hi, you." yields "Hi,", " " and "you.".
	        if((InputString.charAt(i) == ' ') || (InputString.charAt(i) == '\n')
	            || (InputString.charAt(i) == ',') || (InputString.charAt(i) == '@')
	                || ((InputString.charAt(i) == '.') && (i + 1 <  InputString.length())
	                    && (InputString.charAt(i + 1) != ',')))
	        {
	            Output.addElement(InputString.substring(CurrentWordStart, i + 1));
	            CurrentWordStart = i + 1;
	        }
	    }
	    // The remainder is always added, even when it is empty after a trailing delimiter.
	    Output.addElement(InputString.substring(CurrentWordStart, InputString.length()));

	    return Output;
	}
	
	/*****************************************************************************
	TITLE:		WrapWord
	INPUT:		String to Wrap
	OUTPUT:     Vector of Tokens	
	DESCRIPTION:	Turns a long word into two and or more
	*/
	private static Vector WrapWord(int WrapWidth, String InputString,Font font)
	{
	    Vector Output = new Vector();
	    int CurrentWordStart = 0;
	
	    //Loop Through String
	    for(int i = 0; i <= InputString.length(); i++)
	    {
	    
	        String StrToCheck = InputString.substring(CurrentWordStart, i);
	        
	        int StrToCheckWidth = font.stringWidth(StrToCheck);
	        if(StrToCheckWidth > WrapWidth)
	        {
	            // Each piece is the longest prefix that fits WrapWidth; the final piece is left
	            // for the caller to continue the line with.
	            Output.addElement(InputString.substring(CurrentWordStart, i - 1));
	            CurrentWordStart = i - 1;
	        }
	        
	        
	    }
	  
	    Output.addElement(InputString.substring(CurrentWordStart, InputString.length()));

	    return Output;
	}
	
	/*****************************************************************************
	TITLE:		WrapString
	INPUT:		String to Tokenize, Available Width 
	OUTPUT:     Array of Strings	
	DESCRIPTION:	Word wraps the passed in string within the WrapWidth
	*/
	public static String[] WrapString(int WrapWidth, String InputString,Font font)
	{
	    //Tokenize String
	    Vector TStringVector = Tokenize(InputString);
	    
	    Vector Output = new Vector();
	   
	    String LineToCheck = "";
	    int NumOfWordsInCurrentLine = 0;
	    
	    //Loop Through tokens
	    for(int CurWord = 0; CurWord < TStringVector.size(); CurWord++)
	    {
	        //check to see if string is longer than
	        //allowed width
	    	String wordToAdd = (String)TStringVector.elementAt(CurWord);
	        // The width is measured with the candidate token appended, including its trailing
	        // delimiter.
	        int LineToCheckWidth = font.stringWidth(LineToCheck+wordToAdd);
	        
	        if(LineToCheckWidth > WrapWidth)
	        {
	            //Check to see if we broke on the first word
	            if(NumOfWordsInCurrentLine == 0)
	            {
	                
	                // The token is too wide even alone on the line. All pieces but the last become
	                // lines, and the last piece starts the next line.
	                Vector WordWrapOut = WrapWord(WrapWidth, LineToCheck + 
                                                      wordToAdd,font);
	                
	                for(int i = 0; i < WordWrapOut.size() - 1; i++)
	                {
	                	Output.addElement(((String)WordWrapOut.elementAt(i)).trim());
	                }
	                LineToCheck = (String)WordWrapOut.elementAt(WordWrapOut.size() - 1);
	                NumOfWordsInCurrentLine = 1;
	            }
	            else
	            {
	            	LineToCheck.trim();
	            	// The line is full, so it is emitted and the same token is retried on an empty
	            	// line.
	            	Output.addElement(LineToCheck.trim());                
	                LineToCheck = "";
	                NumOfWordsInCurrentLine = 0;
	                
	                //Add back one because we broke early
	                CurWord--;
	            }
	        }
	        else
	        {
	            LineToCheck = LineToCheck + wordToAdd;
	            NumOfWordsInCurrentLine++;
	            
	            //Check to see if the string has a hard
	            //return character
	            if(wordToAdd.length() > 0 && wordToAdd.charAt(wordToAdd.length() - 1) == '\n')
	            {
	            	// A token ending in '\n' forces a break, and the newline itself is left out of
	            	// the line.
	            	Output.addElement(LineToCheck.substring (0, LineToCheck.length() - 1).trim());                   
	                LineToCheck = "";
	                NumOfWordsInCurrentLine = 0;
	            }
	        }
	    }
	    
	    // The last line is always added, so the result has at least one element, which may be
	    // empty.
	    Output.addElement(LineToCheck.trim());
	    
	    String[] OutputStringArray = new String[Output.size()];
	    for(int i = 0; i < Output.size(); i++)
	    {
	    	OutputStringArray[i] = (String)Output.elementAt(i);
	    }
	    
	    return OutputStringArray;
	}

	private WordWrap(){}
	
}
