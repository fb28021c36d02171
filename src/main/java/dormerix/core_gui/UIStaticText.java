/*
 * Draws a text control that can sit over a static texture or a sprite-sheet frame, with alignment,
 * color, rotation and scale, and vertical scrolling for wrapped multi-line text. setText wraps the
 * string into m_szLines through Utils.getEncodedTextLines, and isScrollersNeeded then measures
 * their total height into m_fLinesHeight. draw uses that state to choose one of three paths:
 * single line, multi-line text that fits the box, or multi-line text shifted by the scroll offset.
 * The font comes from ApplicationData by ID and is shared, so every layout and draw step sets its
 * size to m_fFontSize and then restores the size it had before. update advances the sprite frame
 * and applies the drag that checkTouch records, and loadFrom fills the fields from a stream in a
 * fixed order.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.util.Locale;
import java.util.Vector;

public class UIStaticText extends UIControll{
    
    
    //Texture and animation params
    protected CGTexture texture = null;
    /**
     * Sprite-sheet layout for the texture. update divides by m_nFrameTime and takes the result
     * modulo m_nSize with integer arithmetic, so both must be nonzero while the control is
     * visible.
     */
    protected AnimationData animData = new AnimationData();
    /**
     * Full string in the font's encoded form; the single-line path draws it directly, while the
     * multi-line paths draw only m_szLines.
     */
    protected String m_szText = new String("");
    //Alignment bits: 1 h-center, 2 v-center, 4 left, 8 right, 0x10 top, 0x20 bottom
    protected int m_nAlignment = 3;
    /**
     * Index of the sheet cell to draw, counted row by row across m_nGridSizeX columns and
     * recomputed in every update.
     */
    protected int m_nCurrentAnimationFrame = 0;
    
    /**
     * Size the shared font is switched to during wrapping, measuring and drawing; autoSize lowers
     * it in steps of 1.
     */
    protected float m_fFontSize = 30.0f;
    
    /**
     * Wrapped lines from the last setText, plus any lines appended by addText.
     */
    protected Vector<String> m_szLines = new Vector <String> ();
    /**
     * Line count that selects the draw path; 1 means m_szText is drawn as a single line.
     */
    protected int m_nLines = 1;
    /**
     * Total height of all lines, i.e. line count times font height times line-height percent; it
     * is the upper bound for scrolling.
     */
    protected float m_fLinesHeight = 0.0f;
    /**
     * Amount subtracted from the first line's y in the scrolled path; 0 is the top of the text.
     */
    protected float m_fMultiLineOffset = 0.0f;
    
    /**
     * Looked up through ApplicationData.getFontByID on every use rather than cached.
     */
    protected int m_nFontID = 0;
    
    /**
     * Integer color, compared with 255 in draw to choose between the plain and the colored render
     * calls.
     */
    protected int m_nR = 255, m_nG = 255, m_nB = 255, m_nA = 255;
    
    /**
     * The same color as 0..1 floats for SetColorRGBA; SetColor keeps both sets in step.
     */
    protected float m_fR = 1.0f, m_fG = 1.0f, m_fB = 1.0f, m_fA = 1.0f;
    
    /**
     * Checked only in setText, so turning it on does not shrink text that is already set.
     */
    protected boolean m_bAutoSize = false;
    /**
     * Applies only to the two multi-line paths; the single-line path never sets a clip.
     */
    protected boolean m_bClipping = false;
    
            
    /**
     * Enables touch dragging: checkTouch records the vertical delta and update turns it into
     * scroll offset.
     */
    protected boolean m_bInteractive = false;
    
    /**
     * Letter budget, truncated to int in draw; with multiple lines each line consumes its own
     * length from it, so the large default leaves every line unlimited.
     */
    protected float m_fLetterToDraw = 1000000.0f;
    
    /**
     * Gates only the idle animation; the in and out animations are applied regardless.
     */
    public boolean m_bReadAnim = true;
    
    /**
     * Angle in degrees, converted to radians in draw; the pivot is in unscaled layout units and is
     * scaled and offset only when passed to Graphic2D.
     */
    protected float m_fAngle = 0.0f;
    protected float m_fPivotPointX = 0.0f;
    protected float m_fPivotPointY = 0.0f;
    
    /**
     * Sets only the control type; geometry and text are expected from loadFrom or setters.
     */
    public UIStaticText() 
    {
        m_nType = eControllType_StaticText;
    }

    /**
     * Geometry and ID are handled by the superclass constructor.
     */
    public UIStaticText(int l, int t, int w, int h, int bID) 
    {
        super(l, t, w, h, bID);
        m_nType = eControllType_StaticText;
    }

    /**
     * Sets geometry and the visible, active and unselected flags directly and uses the given
     * texture as is.
     */
    public UIStaticText(int l, int t, int w, int h, CGTexture NormalTexture, int bID) {
        m_nType = eControllType_StaticText;
        controllID = bID;
        top = t;
        left = l;
        width = w;
        height = h;
        texture = NormalTexture;
        isSelected = false;
        isVisible = true;
        isActive = true;
    }

    /**
     * Like the texture constructor, but the texture is created from a path through TextureManager
     * and the checked flag is also cleared.
     */
    public UIStaticText(int l, int t, int w, int h, String csNormalTexture, int bID) 
    {        
        m_nType = eControllType_StaticText;
        texture = TextureManager.CreateFilteredTexture(csNormalTexture);
        top = t;
        left = l;
        width = w;
        height = h;
        controllID = bID;
        isSelected = false;
        isChecked = false;
        isVisible = true;
        isActive = true;
    }
    
    public void SetLetterToDraw(float fLetter)
    {
        m_fLetterToDraw = fLetter;
    }
    
    public float GetLetterToDraw()
    {
        return m_fLetterToDraw;
    }
    
    public void SetInteractive(boolean bInteractive)
    {
        m_bInteractive = bInteractive; 
    }
    
    public boolean GetInteractive()
    {
        return m_bInteractive;
    }
    
    /**
     * Example: SetColor(255, 128, 0, 255) stores 1.0, about 0.502, 0.0 and 1.0 in the float
     * fields.
     */
    public void SetColor(int r, int g, int b, int a)
    {
        m_nR = r; m_nG = g; m_nB = b; m_nA = a;
        
        m_fR = r / 255.0f;
        m_fG = g / 255.0f;
        m_fB = b / 255.0f;
        m_fA = a / 255.0f;
    }
    
    public void SetClipping(boolean bClipping)
    {
        m_bClipping = bClipping;
    }
    
    public void SetFontID(int id)
    {
        m_nFontID = id;
    }
    
    public void Scroll(float fS)
    {
        m_fMultiLineOffset += fS;
        
        if (fS < 0.0f)
        {
            if (m_fMultiLineOffset < 0.0f)
                m_fMultiLineOffset = 0.0f;                
        }
        else
        if (fS > 0.0f)
        {
            if (m_fMultiLineOffset > m_fLinesHeight - this.height)
                m_fMultiLineOffset = m_fLinesHeight - this.height; 
        }
    }
    
    /**
     * Sets the offset without clamping, so values outside the Scroll range are kept.
     */
    public void setMultiLineScrollPos(float fPos)
    {
        m_fMultiLineOffset = fPos;
    }
    
    /**
     * Auto-scrolls and wraps around: once the offset passes the full text height it becomes minus
     * height, which pushes the first line one box height below its usual start so the text runs
     * through again.
     */
    public void automateScroll(float fAdd)
    {
        m_fMultiLineOffset += fAdd;
        if (m_fMultiLineOffset > m_fLinesHeight)
            m_fMultiLineOffset = -this.height;
    }
    
    public boolean isScrollMin()
    {
        return (m_fMultiLineOffset <= 0.0f);
    }
    
    /**
     * Compares against the same limit Scroll clamps to; when the text is shorter than the box that
     * limit is negative and this is always true.
     */
    public boolean isScrollMax()
    {
        return (m_fMultiLineOffset >= m_fLinesHeight - this.height);
    }
    
    /**
     * Re-measures m_fLinesHeight at the new size but keeps the current line breaks; call setText
     * again to rewrap.
     */
    public void setFontSize(float fS)
    {  
        m_fFontSize = fS;        
        
        isScrollersNeeded();
    }   
    
    public void setAutoSize(boolean auto)
    {        
        m_bAutoSize = auto;
    } 
    
    /**
     * Shrinks m_fFontSize until the wrapped text fits the box height and, for a single line, also
     * the box width. The shared font is resized while measuring and its prior size, saved first,
     * is restored at the end.
     */
    private void autoSize() 
    {        
        float fS = 0;        
       
        CGFont fontTemp = ApplicationData.getFontByID(m_nFontID);
        fS = fontTemp.GetSize();
        
         //Compute new size
            while (m_fLinesHeight > height)
               {
                 // Each step lowers the size by 1, rewraps to the width and measures the new total
                 // height at that size; the loop ends once the lines fit within height.
                 m_fFontSize -= 1.0f;
                
                 m_szLines.clear();
                                
                m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
                fontTemp.SetSize(m_fFontSize);
                m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
               }
            //Single line check
            if (m_nLines == 1)
               {                    
                   // A single line can fit the height and still be too wide, so its width is
                   // measured at the current size and reduced the same way.
                   fontTemp.SetSize(m_fFontSize);                   
                   float w = fontTemp.GetStringWidth(m_szText);                    
                   while (w > width)
                       {
                           m_fFontSize -= 1.0f;
                           fontTemp.SetSize(m_fFontSize);
                           w = fontTemp.GetStringWidth(m_szText);
                           
                       }
               }
                           
               // Restores the size saved before shrinking so other users of this font are not
               // affected.
               fontTemp.SetSize(fS);
            
    }
    
    /**
     * Recomputes m_fLinesHeight as a side effect and reports whether it exceeds the box height.
     * Example: 10 lines, font height 20, line percent 1.2 gives 240, which is more than a height
     * of 200, so the result is true. With exactly one line it returns false and leaves
     * m_fLinesHeight unchanged.
     */
    public boolean isScrollersNeeded()
    {
        boolean bNeeded = false;
        
        if (m_nLines != 1)
        {
            // The font is resized to this control's size only while measuring; both branches
            // restore the saved size.
            float fS = ApplicationData.getFontByID(m_nFontID).GetSize();
            ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
            m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
            if (m_fLinesHeight > height)
            {
                ApplicationData.getFontByID(m_nFontID).SetSize(fS);                                                
                bNeeded = true;
            }
            else
            {
                ApplicationData.getFontByID(m_nFontID).SetSize(fS);
            }
        }
        
        return bNeeded;
    }
    
    public String getText()
    {
        return m_szText;
         
    }
    
    /**
     * Wrapping uses the current width, font ID and font size, so those must be set first. The
     * order is clear, wrap, measure, then optionally shrink, because autoSize starts from the
     * measured height.
     */
    public void setText(String s) 
    {
        m_szLines.clear();          
        m_szText = s;
        m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
        isScrollersNeeded();
        
        if (m_bAutoSize)
        {            
            autoSize();
        }
    }

    /**
     * The stored text is in the font's encoded form, so it is decoded, upper-cased with the
     * default locale and re-encoded before going through the normal setText.
     */
    public void setText(String s, boolean uppercase) 
    {
        if (uppercase) {
            String text = ApplicationData.getFontByID(m_nFontID).decodeDynamicString(s);
            setText(ApplicationData.getFontByID(m_nFontID).encodeDynamicString(text.toUpperCase(Locale.getDefault())));
        } else {
            setText(s);
        }         
    }  
    
    /**
     * Appends a line that is not wrapped and not added to m_szText, then re-measures the total
     * height.
     */
    public void addText(String text)
    {        
        m_szLines.addElement(text);         
        m_nLines++;
        isScrollersNeeded();
    }
    
    public void setTexture(CGTexture NormalTexture) 
    {
        texture = NormalTexture;
    }

    public void setTexture(String csNormalTexture) 
    {
        texture = TextureManager.CreateFilteredTexture(csNormalTexture);
    }

    public AnimationData getAnimationData() {
        return animData;
    }    
    
    /**
     * Pivots around the control's current center in layout units.
     */
    public void setAngle(float angle)
    {
        setAngle(angle, left + width / 2.0f, top + height / 2.0f);
    }
    
    public void setAngle(float angle, float pivotPointX, float pivotPointY)
    {
        m_fAngle = angle;
        m_fPivotPointX = pivotPointX;
        m_fPivotPointY = pivotPointY;
    }

    /**
     * Each visible frame: set the font color, work out the layout and parent-panel offsets, apply
     * the screen animation, draw the background, then draw the text along one of three paths and
     * reset the font transforms.
     */
    @Override
    public void draw() 
    {
        if (isVisible)
          {
            //Set font color
            ApplicationData.getFontByID(m_nFontID).SetColorRGBA(m_fR, m_fG, m_fB, m_fA);
            
             //Compute screen offset from layout
                float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);  
                // Layout offsets are in screen pixels and are added after the layout coordinates
                // have been multiplied by m_fScreenScale.
                float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);  
            
                    float panelOffsetX = 0;
                    float panelOffsetY = 0;
                    // A parent panel clips the drawing and its scroll offset is subtracted from
                    // the text positions.
                    if (m_ParentPanel != null)
                    {
                        m_ParentPanel.Clip();

                        panelOffsetX = m_ParentPanel.GetCurrentOffsetX();
                        panelOffsetY = m_ParentPanel.GetCurrentOffsetY();
                    }
                    
                    float fScaleX = 1.0f;
                    float fScaleY = 1.0f;
            
            //Calculate current time interpolation
            if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
              {
                 //Interpolate in
                 int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f);
                 
                 // Frames are 33.33 ms apart, about 30 per second; for example 500 ms gives frame
                 // 15. left and top are overwritten, so the control keeps the last animated
                 // position afterward, and the pivot follows the new center.
                 left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];                 
                 top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 
                 this.m_fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 this.m_fPivotPointX = left + width / 2.0f;
                 this.m_fPivotPointY = top + height / 2.0f;
              }
            else
            if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
              {
                 //Interpolate idle 
                 int nIdleFrames = (int)(this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_nLastKeyTimeInMs / 33.33f) + 1;
                 // The idle animation loops: with a last key at 1000 ms there are 31 frames, so
                 // 1500 ms gives frame 45 % 31 = 14.
                 int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f);
                 nFrame %= nIdleFrames;
                 
                 if (m_bReadAnim)
                   {
                    left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    m_fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    this.m_fPivotPointX = left + width / 2.0f;
                    this.m_fPivotPointY = top + height / 2.0f;
                  }
              }
            
            // Works like the in animation; it is a separate if, but at most one of these three
            // animation states can match.
            if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
              {
                 //Interpolate out
                 int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f);
                 
                 left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 m_fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                 this.m_fPivotPointX = left + width / 2.0f;
                 this.m_fPivotPointY = top + height / 2.0f;
              }
            
            //Degrees to radians
            if (m_fAngle != 0 || fScaleX != 1.0f || fScaleY != 1.0f)
                Graphic2D.FontTransforms(m_fAngle * 0.017452778f, fScaleX, fScaleY, m_fPivotPointX * UIScreen.m_fScreenScale + fScreenOffsetX, m_fPivotPointY * UIScreen.m_fScreenScale + fScreenOffsetY);
            
            // Without a texture only the text is drawn.
            if (texture != null) {
                // Picks one grid cell as a UV rectangle. Example: a 4x2 grid at frame 5 gives
                // column 1 and row 1, so u runs from 0.25 to 0.5 and v from 0.5 to 1.0.
                if (animData.m_nSize > 1) {
                    int nX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
                    int nY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;

                    float u1 = (float) nX / animData.m_nGridSizeX;
                    float v1 = (float) nY / animData.m_nGridSizeY;
                    float u2 = u1 + 1.0f / animData.m_nGridSizeX;
                    float v2 = v1 + 1.0f / animData.m_nGridSizeY;
                    Graphic2D.DrawRegion(texture, left * UIScreen.m_fScreenScale + fScreenOffsetX,
                                                  top  * UIScreen.m_fScreenScale + fScreenOffsetY,
                                                  u1, v1,
                                                  (left + width)  * UIScreen.m_fScreenScale + fScreenOffsetX,
                                                  (top + height) * UIScreen.m_fScreenScale + fScreenOffsetY,
                                                  u2, v2);
                } else {
                     // A single frame stretches the whole texture over the control's scaled
                     // rectangle.
                     Graphic2D.DrawRegion(texture, fScreenOffsetX + left  * UIScreen.m_fScreenScale, fScreenOffsetY + top * UIScreen.m_fScreenScale, 0.0f, 0.0f, fScreenOffsetX + (left + width) * UIScreen.m_fScreenScale, fScreenOffsetY + (top + height) * UIScreen.m_fScreenScale, 1.0f, 1.0f);                    
                }
            }            
            
            // Single-line path: the anchor point starts at the box center and moves to an edge for
            // left, right, top or bottom alignment, and the same alignment flags go to the
            // renderer.
            if (m_nLines == 1)
                {
                    float xx = (left) + width/2.0f;
                    if ((m_nAlignment & Graphic2D.LEFT)>0)
                        xx = (left);
                    else
                    if ((m_nAlignment & Graphic2D.RIGHT)>0)
                        xx = (left)  + width;
                    
                    float yy = (top ) + height/2.0f;
                    if ((m_nAlignment & Graphic2D.TOP)>0)
                        yy = (top);
                    else
                    if ((m_nAlignment & Graphic2D.BOTTOM)>0)
                        yy = (top ) + height;                    
                    
                    // The font's own size is saved and restored around rendering because the font
                    // object is shared.
                    float fFS = ApplicationData.getFontByID(m_nFontID).GetSize();
                    ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
                    
                         // Opaque white uses the plain call with the color already set by
                         // SetColorRGBA; any other color also calls SetColor and the color render
                         // call.
                         if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
                           ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, xx - panelOffsetX, yy - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, (int)m_fLetterToDraw);
                         else
                            {
                              ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
                              ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, xx - panelOffsetX, yy - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, (int)m_fLetterToDraw);
                            }
                    
                    ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
                        
                }
             else 
             if (isScrollersNeeded() == false)
             {  
                    //Save current clip
                    int nCL = Graphic2D.GetClipX();
                    int nCT = Graphic2D.GetClipY();
                    int nCW = Graphic2D.GetClipWidth();
                    int nCH = Graphic2D.GetClipHeight();

                    //Set clip area
                    if (m_bClipping)
                        Graphic2D.SetClip((int)(left * UIScreen.m_fScreenScale + fScreenOffsetX), (int)(top * UIScreen.m_fScreenScale + fScreenOffsetY), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
                     
                    // Multi-line text that fits: it is laid out as a block around the aligned y
                    // and is not offset by the scroll value.
                    float fFS = ApplicationData.getFontByID(m_nFontID).GetSize(); 
                    ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
                    
                     //Draw the center aligned multiline text on screen
                    float fCurrY = top + height / 2.0f;
                    if ((m_nAlignment & Graphic2D.TOP) > 0)
                        fCurrY = (top);
                    else
                    if ((m_nAlignment & Graphic2D.BOTTOM) > 0)
                        fCurrY = (top ) + height;                    
                    
                    // Line spacing is font height times the line-height percent, the same factor
                    // used for m_fLinesHeight.
                    float fontHeight = ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
                    // Shifts the start up by half the block height. Example: 5 lines at spacing 24
                    // with a center y of 100 start at 100 - 48 = 52. The result is clamped so the
                    // first line never starts above top.
                    fCurrY -= (m_nLines - 1) * fontHeight / 2.0f;
                    if (fCurrY < top) fCurrY = top;
                    
                    // Defaults to the left edge; unlike the single-line path, center and right
                    // need their flags set.
                    float xx = left;
                    if ((m_nAlignment & Graphic2D.HCENTER) != 0)
                        xx = (left) + width/2.0f;
                    else
                    if ((m_nAlignment & Graphic2D.RIGHT) != 0)
                        xx = (left ) + width; 
                    
                    // Each line gets the remaining budget and then subtracts its own length.
                    // Example: a budget of 12 and lines of 5 and 10 letters pass 12 and then 7.
                    int  nLetterToDraw = (int)(m_fLetterToDraw);
                    
                    //Any color modification?
                    if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
                    {
                        
                     for (int i=0; i<m_szLines.size(); i++)
                        {
                         ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), xx - panelOffsetX, i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY,  nLetterToDraw);
                         nLetterToDraw -= m_szLines.elementAt(i).length();
                        }
                    }
                    else
                       {
                        
                        ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
                        
                        for (int i=0; i<m_szLines.size(); i++)
                        {
                         ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), xx - panelOffsetX, i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY,  nLetterToDraw);
                         nLetterToDraw -= m_szLines.elementAt(i).length();
                        }
                       }
                                        
                    // The clip saved above is put back whether or not clipping was turned on.
                    ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
                                         
                    
                    //Restore clip area
                    Graphic2D.SetClip(nCL, nCT, nCW, nCH);
                  }
             else
             {
                    //Save current clip
                    int nCL = Graphic2D.GetClipX();
                    // Scrolled multi-line path: the clip is saved as above, and the first line's y
                    // depends on the alignment flags and then on m_fMultiLineOffset.
                    int nCT = Graphic2D.GetClipY();
                    int nCW = Graphic2D.GetClipWidth();
                    int nCH = Graphic2D.GetClipHeight();
                    
                    //Set clip area
                    if (m_bClipping)
                        Graphic2D.SetClip((int)(left * UIScreen.m_fScreenScale + fScreenOffsetX), (int)(top * UIScreen.m_fScreenScale + fScreenOffsetY), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
                 
                
                    float fFS = ApplicationData.getFontByID(m_nFontID).GetSize(); 
                    ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
                    
                    //Draw the scrolled multiline text on screen
                    float fCurrY = top + height / 2.0f;
                    float fontHeight = ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();                    
                    
                     if ((m_nAlignment & Graphic2D.TOP) > 0)
                        fCurrY = (top);
                    else
                    if ((m_nAlignment & Graphic2D.BOTTOM) > 0)
                       {
                        // Bottom alignment moves up by half of one more line than the line count.
                        // Example: 5 lines at 20 give bottom minus 60.
                        fCurrY = (top ) + height; 
                        fCurrY -= (m_nLines + 1) * fontHeight / 2.0f;                 
                       }
                    else
                    if ((m_nAlignment & Graphic2D.VCENTER) > 0)
                       {
                        // Vertical centering uses the same half-block shift as the path for text
                        // that fits.
                        fCurrY -= (m_nLines - 1) * fontHeight / 2.0f;
                       }
                    
                    // The clamp is applied before the scroll offset, so only scrolling can move
                    // the text above top.
                    if (fCurrY < top) fCurrY = top;
                    
                    
                    float xx = left;
                    if ((m_nAlignment & Graphic2D.HCENTER) != 0)
                        xx = (left) + width/2.0f;
                    else
                    if ((m_nAlignment & Graphic2D.RIGHT) != 0)
                        xx = (left ) + width;
                    
                    // The offset is subtracted after all alignment, so positive scrolling moves
                    // every line up by the same amount.
                    fCurrY -= m_fMultiLineOffset;   
                    
                    
                    int  nLetterToDraw = (int)(m_fLetterToDraw);
                    
                    //Any color modification?
                    if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
                    {
                     for (int i=0; i<m_szLines.size(); i++)
                        {
                         ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), xx - panelOffsetX, i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY,  nLetterToDraw);
                         nLetterToDraw -= m_szLines.elementAt(i).length();
                        }
                    }
                    else
                       {
                        
                        ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
                        
                        for (int i=0; i<m_szLines.size(); i++)
                        {
                         ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), xx - panelOffsetX, i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY,  nLetterToDraw);
                         nLetterToDraw -= m_szLines.elementAt(i).length();
                        }
                       }
                    
                    ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
                                   
                    
                    //Restore clip area
                    Graphic2D.SetClip(nCL, nCT, nCW, nCH);
                    
             }
             
            // Called on every visible draw, even when no transform was set above.
            Graphic2D.ResetFontTransforms();
        }
    }

    @Override
    public void update(int nDeltaTimeInMs) 
    {
        super.update(nDeltaTimeInMs);

        if (isVisible) {
            // The frame comes from the accumulated lifetime, wrapped to the frame count. Example:
            // 250 ms at 100 ms per frame gives frame 2, which stays 2 with 4 frames.
            m_nCurrentAnimationFrame = 0;
            m_nLifeTime += nDeltaTimeInMs;
            
            m_nCurrentAnimationFrame = m_nLifeTime / animData.m_nFrameTime;
            m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData.m_nSize;
            
            //Interactive scrolling
            if (m_bInteractive)
                {
                // Dragging down (positive delta) lowers the offset, moving the text down, then it
                // is clamped between 0 and m_fLinesHeight minus height.
                m_fMultiLineOffset -= this.m_fTouchDY;                 
                 
                 if (m_fMultiLineOffset < 0.0f)
                   m_fMultiLineOffset = 0.0f;
                 else                   
                 if (m_fMultiLineOffset >= m_fLinesHeight - height)
                   m_fMultiLineOffset = m_fLinesHeight - height;
                }
        }
    }
    
    /**
     * Hit test for interactive controls in layout coordinates with inclusive edges; on a hit it
     * records the vertical movement since the previous touch and returns true.
     */
    @Override
    public  boolean checkTouch(int realX, int realY, int x, int y, int nPressedState) 
    {
        boolean bTouched = false;

        if (m_bInteractive && isVisible && isActive && x >= this.left && x <= this.left + this.width && y >= this.top && y <= this.top + this.height) 
        {
            m_fTouchWidthPercent = (x - this.left) / this.width;  
            
            //Vertical drag since the previous touch
            if (m_nLastTouchY >= 0)
                m_fTouchDY = y - m_nLastTouchY;
            
            // The delta is updated only when the previous y is non-negative, so the first contact
            // after a negative value leaves m_fTouchDY unchanged.
            m_nLastTouchY = y;
            
            bTouched = true;
           
        }        
        
        return bTouched;
    }
    
    /**
     * Replaces all flags; combine Graphic2D alignment constants with bitwise OR.
     */
    public void setAlignment(int nAlignment)
    {
        m_nAlignment = nAlignment;
    }
    
    /**
     * Reads, in order: ID, four floats truncated to int geometry, texture name, four animation
     * ints, two alignment codes, text, then the animations. Any exception returns false and leaves
     * the fields read so far in place.
     */
    @Override
    public boolean loadFrom(DataInputStream dis) 
    {
        try {
            String szTextureName = null;
            controllID = dis.readInt();   
            
            left = (int)dis.readFloat();
            top = (int)dis.readFloat();
            width = (int)dis.readFloat();
            height = (int)dis.readFloat();  

            szTextureName = Utils.importString(dis);
            // An empty name keeps the current texture; other names are loaded from the menu
            // folder.
            if (szTextureName.length() > 0)
                texture = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);

            animData.m_nSize = dis.readInt();
            animData.m_nGridSizeX = dis.readInt();
            animData.m_nGridSizeY = dis.readInt();
            animData.m_nFrameTime = dis.readInt();
            
            int nAlignmentV = dis.readInt();
            int nAlignmentH = dis.readInt();            
            // Each code maps 1 and 2 to a specific flag and any other value to the last flag in
            // its chain.
            m_nAlignment = 0;
            
            if (nAlignmentV == 1)
                m_nAlignment |= Graphic2D.LEFT;
            else if (nAlignmentV == 2)
                m_nAlignment |= Graphic2D.VCENTER;
            else
                m_nAlignment |= Graphic2D.RIGHT;
            
            if (nAlignmentH == 1)
                m_nAlignment |= Graphic2D.TOP;
            else if (nAlignmentH == 2)
                m_nAlignment |= Graphic2D.HCENTER;
            else
                m_nAlignment |= Graphic2D.BOTTOM;
            
            // Assigned directly, not through setText, so m_szLines and m_nLines are not rebuilt
            // here.
            m_szText = Utils.importString(dis);
            
            //Load the animations
            loadAnimations(dis);
        }
        catch (Exception e)
        {
            Log.DEBUG_LOG(16, "UIImage loading error!!!");
            return false;
        }
        
        return true;
    }
}
