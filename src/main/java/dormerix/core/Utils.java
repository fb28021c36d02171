/*
 * Static helpers for the core package. They read length-prefixed strings from data streams, clamp
 * and interpolate values, and hit-test rectangles and segments. They also look up sine and cosine
 * in per-degree tables and format millisecond times. Other helpers URL-encode text and parse
 * "$"-delimited nick and time pairs. Text is split on character 255 and word-wrapped greedily by
 * the width reported for the font chosen through ApplicationData.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.util.Vector;

public class Utils {
	/**
	 * One entry per whole degree, filled by initTRIGONOMETRY; until it runs, every lookup returns
	 * 0.
	 */
	private static float cos_Table[] = new float[360];
	private static float sin_Table[] = new float[360];
	
	
	/**
	 * Expects a 4-byte length followed by that many bytes, each cast to char; a negative byte
	 * becomes a char at or above 0xFF80. Any read error, such as a stream that ends early, returns
	 * null.
	 */
	public static String importString(DataInputStream dis){	
		    	    									
		try
		{
			int nLength = dis.readInt();
			char[] arrChars = new char[nLength];
			
			for(int j = 0; j < nLength; j++) {
				arrChars[j] = (char)dis.readByte();
			}
				
			return new String(arrChars);
		
		} catch(Exception e) {}
		
		return null;
	}
	
	/**
	 * Assumes min <= max; e.g. CLAMP_INT(12, 0, 10) gives 10 and CLAMP_INT(-3, 0, 10) gives 0.
	 */
	public static int CLAMP_INT(int value, int min, int max)	{
		return (((value) < (min)) ? (min) : (((value) > (max)) ? (max) : (value)));
	}
	
	public static float Lerp( float f1, float f2, float d )	{
		// d is not clamped: Lerp(10, 20, 0.25f) is 12.5, and d = 2 extrapolates to 30.
		return ((1.0f-d)*f1) + (f2*d);
	}
	
	public static boolean isPointInRect(int x, int y, int x0, int y0, int xk, int yk){
		
		// Bounds are exclusive, so a point on any edge, such as x == x0, counts as outside.
		return (x > x0 && x < xk && y > y0 && y < yk);
	};
	
	public static boolean isPointInRect2(int x, int y, int x0, int y0, int w, int h){
		
		return isPointInRect(x, y, x0, y0, x0+w, y0+h);
	};
	
	/**
	 * Expects pairs written as nick$time$; trailing text with no closing $ is ignored, and a nick
	 * missing its time is still added before false is returned. E.g. "a$12$b$" gives nicks [a, b],
	 * times [12] and false; an empty string gives true and adds nothing.
	 */
	public static boolean parseNetResults(Vector outNicks, Vector outTimes, String textToParse){
	        
		final String DELIMITER = "$";
		
		int currentIndex = 0;
		boolean hasErrors = false;

		final char DELIMITER_CHAR = DELIMITER.charAt(0);
		
		while (true) {
			
			int endIndexName = textToParse.indexOf(DELIMITER_CHAR, currentIndex);
			
			if (endIndexName == -1) { break; }       
			
			outNicks.addElement(textToParse.substring(currentIndex, endIndexName));
	            
			int endIndexTime = textToParse.indexOf(DELIMITER_CHAR, endIndexName + 1);
	            
			if (endIndexTime == -1) {       
				hasErrors = true;
				break; 
			}
	            
			outTimes.addElement(textToParse.substring(endIndexName + 1, endIndexTime));
			currentIndex = endIndexTime + 1;             
		}
	        
		return !hasErrors;
	}
	
	/**
	 * Keeps letters, '_', '?' and the range ',' to ';', which includes digits, '-', '.', '/' and
	 * ':'. Space becomes '+' and '&' becomes %26. Any other char becomes '%' plus its lowercase
	 * hex code, padded to two digits, so '=' gives %3d and a char above 0xFF gives more than two
	 * digits.
	 */
	public static String urlEncoder(String s){
		StringBuffer sb;
		
		if(s == null) return null;
		
		sb = new StringBuffer(s.length() * 3); 
		
		try {
			for (int i = 0; i < s.length(); i++) { 
				char c = s.charAt(i); 
	              
				if (c == '&') { 
					sb.append("%26"); 
				} else if (c == ' ') { 
					sb.append('+'); 
				} else if ((c >= ',' && c <= ';') || 
						(c >= 'A' && c <= 'Z') || 
						(c >= 'a' && c <= 'z') || 
						(c == '_') || 
						(c == '?')) {    
					sb.append(c); 
				} else { 
					sb.append('%'); 
					if (c > 15) { 
						sb.append(Integer.toHexString(c)); 
					} else { 
						sb.append("0" + Integer.toHexString(c)); 
					} 
				} 
			} 
		}
	        
	    catch(Exception e) {
	    	return null;
	    }

		return sb.toString(); 
	}
	
	/**
	 * Solves both segments parametrically; ua and ub are positions along the first and second
	 * segment, and the strict bounds exclude touching at an endpoint. Parallel or collinear
	 * segments give a zero denominator and return false.
	 */
	public static boolean intersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4){  
        float denom = ((y4-y3)*(x2-x1) - (x4-x3)*(y2-y1));
        
        if (denom == 0) return false;
        
        float uaNumer = ((x4-x3)*(y1-y3) - (y4-y3)*(x1-x3));
        float ubNumer = ((x2-x1)*(y1-y3) - (y2-y1)*(x1-x3));
                
        float ua = uaNumer/denom;
        float ub = ubNumer/denom;

        return (ua > 0 && ua < 1 && ub > 0 && ub < 1);
	}
	
	/**
	 * Returns the perpendicular distance from (x0,y0) to the line through the other
	 * two points; equal points divide by zero.
	 */
	public static float distToLine(float x0, float y0, float x1, float y1, float x2, float y2){
		
		 // The cross product gives twice the triangle's area; dividing by the base length leaves
		 // its height.
		 float a = Math.abs((x2-x1)*(y1-y0) - (x1-x0)*(y2-y1));
		 float b = (float) Math.sqrt(((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1)));
		 
		 return a/b;
	}
	
	public static void initTRIGONOMETRY(){
		int i;
		for (i=0; i < (360); i++){			
			cos_Table[i] = (float)Math.cos(Math.toRadians(i));
			sin_Table[i] = (float)Math.sin(Math.toRadians(i));
		}
	}
	
	public static float COS(float _angle){
		// The angle is cut to whole degrees before wrapping: COS(-30.7f) takes -30, and the
		// negative remainder is shifted to 330.
		int angle = (int)_angle%360;
		if (angle < 0) angle += 360;
		return cos_Table[angle];
		
	}
	
	public static float SIN(float _angle){
		// Wraps the same way as COS, so SIN(725) reads entry 5.
		int angle = (int)_angle%360;
		if (angle < 0) angle += 360;
		return sin_Table[angle];		
	}	
	
	public static void drawString(String text, int x, int y, int center, int color){
		
	}
	
	/**
	 * Pads every field to two digits as mm:ss:hh, using hundredths of a second; e.g. 83456 ms
	 * gives 01:23:45. Minutes are not capped, so 100 minutes or more print three digits.
	 */
	public static String formatTimeAsc(long time){
		StringBuffer sb = new StringBuffer();
		long seconds = time / 1000;           
		long m = seconds / 60;
		long s = seconds % 60;
		long hundredths = time % 1000 / 10;
		
		if(m < 10)
			sb.append(0);
			
		sb.append(m);
		sb.append(":");
		
		if(s < 10)
			sb.append(0);
			
		sb.append(s);
		sb.append(":");
		
		if(hundredths < 10)
			sb.append(0);
		
		sb.append(hundredths);
		
		return sb.toString();
	}
	
	/**
	 * Minutes stay unpadded while seconds and hundredths are padded; with all flags, 83456 ms
	 * gives 1:23:45, and a colon appears only between enabled fields.
	 */
	public static String formatTime(long time, boolean minutes, boolean seconds, boolean milliseconds){
            
		StringBuffer sb = new StringBuffer();
		long sec = time / 1000;           
		long m = sec / 60;
		long s = sec % 60;
		long hundredths = time % 1000 / 10;

		if(minutes){
			sb.append(m);
			if(seconds || milliseconds)
				sb.append(":");
		}
			
		if(seconds){
			if(s < 10)
				sb.append(0);                        
			sb.append(s);
                    
			if(milliseconds)
				sb.append(":");
		}
			
		if(milliseconds) {
			if(hundredths < 10)
				sb.append(0);
			
			sb.append(hundredths);
		}
		
		return sb.toString();
    }
	
	/**
	 * Splits on character 255, resetting i to -1 so the loop's increment lands on index 0 of the
	 * shortened string. The return counts separators plus one: "ab", separator, "cd" adds [ab, cd]
	 * and returns 2. A trailing separator or an empty string returns one more than the entries
	 * added.
	 */
	public static int getEncodedTextLines(String szEncodedString, Vector<String> vec){

		String szTmp = szEncodedString;
		int nLines = 1;
		for( int i=0; i < szTmp.length(); i++ ) {

			if( szTmp.charAt(i) == (char)255 ) {

				if( i==0 ) {
					vec.addElement(new String(""));
					szTmp = szTmp.substring(1);
					i=-1;
				}
				else {
					vec.addElement(szTmp.substring(0,i));
					szTmp = szTmp.substring(i+1);
					i=-1;
				}				
				nLines++;
			}
			else if( i==szTmp.length()-1 ) {
				vec.addElement(szTmp);
			}
		}

		return nLines;
	}
	
    public static int getEncodedTextLines(int fondID, String newText, Vector<String> vec, float textSize, float screenWidth)
    {           
    	// Sets the font to textSize only while measuring and restores the previous size
    	// afterwards. An empty part after the last separator is dropped, and empty text still
    	// yields one empty line; the return is vec's full size, counting any entries it already
    	// held.
    	float fPrevSize = ApplicationData.getFontByID(fondID).GetSize();
    	ApplicationData.getFontByID(fondID).SetSize(textSize);
                      	
    	int currentIndex = 0;
        int end = 0;
        Vector textLines = new Vector();
        char separator = (char)255;
        
		while( true )
		{
			end = newText.indexOf(separator, currentIndex);
                       
            if( end==-1 ){
            	if( currentIndex < newText.length() )
                    textLines.addElement(newText.substring(currentIndex,newText.length()));
            	break;
            }
            
            textLines.addElement(newText.substring(currentIndex,end));

            currentIndex = end + 1;  
        }
		
		if(textLines.size() == 0)
			textLines.addElement(newText);		
                   
        fitWidth(textLines, vec, screenWidth, fondID);
                
        ApplicationData.getFontByID(fondID).SetSize(fPrevSize);
        
        return vec.size();
    }
    
    /**
     * Greedy wrap: each word is taken with its trailing separator, which is always encoded with
     * defaultFont. When adding a word reaches screenWidth, the pending line is emitted and the
     * word starts the next one, so a word wider than the limit stays whole on its own line. The
     * last word of each input line is measured the same way before moving on.
     */
    public static void fitWidth(Vector inputLines, Vector<String> textLines, float screenWidth, int fondID){
    	
        String separator = ApplicationData.defaultFont.encodeDynamicString(" ");
        
        String newText = new String();
        int currentIndex = 0;
        int end = 0;
        int i = 0;
        String spare, newLine, newLine2;

        while(i < inputLines.size()){
        	
            newText = (String) inputLines.elementAt(i);
            currentIndex = 0;
            newLine = new String();
                    
            while(true)
            {
            	end = newText.indexOf(separator, currentIndex);

            	if(end == -1)
                {                          
                    spare = newLine + newText.substring(currentIndex);
                            
                    if( ApplicationData.getFontByID(fondID).GetStringWidth(spare) >= screenWidth ){
                         
                        if( !newLine.equals("") )
                            textLines.addElement( newLine );
                         
                        textLines.addElement( newText.substring(currentIndex) );                
                    }
                    else{                                
                        textLines.addElement(spare);
                    }
                    
                    i++;
                    
                    break;
                }
            
           	 	newLine2 = newLine + newText.substring(currentIndex,end+1);
           	 	
                if(ApplicationData.getFontByID(fondID).GetStringWidth(newLine2) >= screenWidth){
                    
                    if( !newLine.equals("") )
                        textLines.addElement(newLine);           
                    newLine = newText.substring(currentIndex,end+1);
                }
                else{                        
                    newLine = newLine + newText.substring(currentIndex,end+1);                    
                }

                currentIndex = end + 1;
            }
        }
    	}
}
