/*
 * Common state and behaviour for one UI control: a rectangle in design units,
 * select/check/visible/active flags, keyed animation tracks read from a stream, and three particle
 * effects placed at the control's centre. Touch testing has two modes, chosen by whether the
 * control sits in a panel. A control without a panel maps its rectangle to screen pixels through
 * the owning screen's layout offset and the global screen scale. A control in a panel is tested
 * against the panel rectangle and the panel's current scroll offset. Particle handles are checked
 * against CGDynamicObj's current dynamics before reuse. setScreen must precede checkTouch on
 * panel-less controls and isOnScreen on panel children, and loadAnimations must precede the
 * GetTime…Animation getters.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.particles.CGDynamicObj;

import java.io.DataInputStream;

public class UIControll 
{

	//creating different types of controlls
	public static final int	eControllType_Button 		= 1;
	public static final int	eControllType_CheckButton 	= 2;
	public static final int	eControllType_Slider 		= 3;
	public static final int	eControllType_StaticText 	= 4;
	public static final int	eControllType_Image 		= 5;
	public static final int	eControllType_Panel			= 6;
	public static final int	eControllType_UserType1		= 7;
	public static final int	eControllType_UserType2		= 8;
	public static final int	eControllType_UserType3		= 9;
	public static final int	eControllType_UserType4		= 10;
	
	//layout of the button in case of different device dimension
	public static final int	eLayout_Left    			= 	1 << 9;
	/**
	 * The layout values are separate bits (512, 1024, 2048, 4096), so they can be OR-ed together;
	 * m_nLayout is passed unchanged to the screen's offset lookups in checkTouch and isOnScreen.
	 */
	public static final int	eLayout_Right   			= 	1 << 10;
	public static final int	eLayout_Top     			= 	1 << 11;
	public static final int	eLayout_Bottom  			= 	1 << 12;
	
	/**
	 * Each track array holds three animations, indexed by animation kind (UIScreen.eAnimation_Idle
	 * is one of these indices); the arrays stay null until loadAnimations runs.
	 */
	protected Animation[] 	m_AnimationTranslateX;
	protected Animation[] 	m_AnimationTranslateY;
	protected Animation[]  	m_AnimationScaleX;
	protected Animation[]  	m_AnimationScaleY;
	protected Animation[]  	m_AnimationRotation;
	/**
	 * -1 means no animation has been started, and update advances m_nStartAnimationTime only once
	 * StartAnimation has stored a type of 0 or more.
	 */
	protected int 			m_nStartAnimationType = -1;
	protected int 			m_nStartAnimationTime = 0;
	/**
	 * Both frame values are stored already scaled by 1.5 in StartAnimation.
	 */
	protected int 			m_nAnimationStartFrame = 0;
	protected int 			m_nAnimationFrames = 0;

	
	/**
	 * -1 means no touch is being tracked; setSelect(false) and setCheck(false) reset the Y value
	 * and m_fTouchDY.
	 */
	protected int 			m_nLastTouchX = -1, m_nLastTouchY = -1;
	protected float 		m_fTouchDX = 0, m_fTouchDY = 0, m_fScale=1.0f, m_fChangeSizeOnSelect=1.0f;
	/**
	 * Particle effect names are read by loadAnimations; a null or empty name disables that effect
	 * in its Start method.
	 */
	protected String       m_szParticleIdleName;
	protected String       m_szParticleTouchName;
	protected String       m_szParticleReleaseName;
	/**
	 * Handles into CGDynamicObj's current dynamics; an effect can leave that list on its own, so
	 * each use first checks FindInCurrentDynamics.
	 */
	protected CGDynamicObj m_pParticleIdle;
	protected CGDynamicObj m_pParticleTouch;
	protected CGDynamicObj m_pParticleRelease;

	/**
	 * When true, StepParticles restarts the idle effect whenever no touch or release effect is
	 * live.
	 */
	public boolean m_bAutoIdleParticle = true;
	protected UIScreen ownScreen = null;
	protected int m_nLifeTime = 0;  
	/**
	 * Read as the last int of the animation block, or 0 if that read throws.
	 */
	protected int m_nDelayIdleTime = 0;
	
	protected int m_nType;
	protected int m_nLayout;
	protected float  m_fAlpha = 1.0f;
	protected boolean isSelected;
	protected boolean isChecked;
	protected boolean isVisible;
	protected boolean isActive;
	/**
	 * Fraction of the width at which the last accepted touch landed, measured from the left edge;
	 * written by checkTouch.
	 */
	protected float m_fTouchWidthPercent;
	/**
	 * For a panel child these are in the panel's content space, and getLeft/getTop subtract the
	 * panel's scroll offset from them.
	 */
	public float  top,left,width,height;
	/**
	 * Frame count of the longest idle track, at 33.33 ms per frame.
	 */
	protected int m_nIdleMaxKeyIndex; 
	protected int controllID;
	/**
	 * Null for a control placed directly on a screen; this choice selects the hit-test branch in
	 * checkTouch and whether isOnScreen tests anything.
	 */
	protected UIPanel m_ParentPanel;
	
	/**
	 * The rectangle and ID keep their field defaults of zero.
	 */
	public UIControll()
	{
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		m_fTouchWidthPercent = 0f;
	}
	
	/**
	 * The int arguments are stored into float fields.
	 */
	public UIControll(int l,int t,int w,int h,int nID)
	{
		top = t;
		left = l;
		width = w;
		height = h;
		controllID = nID;
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		m_fTouchWidthPercent = 0f;
	}
	
	public void SetPanel(UIPanel p)
	{
		m_ParentPanel = p;
	}
	
	public UIPanel getPanel()
	{
		return m_ParentPanel;
	}
	
	public int getType()
	{
		return m_nType;
	}
	
	public void SetAlpha(float f)
	{
		m_fAlpha = f;
	}
	
	public float GetAlpha()
	{
		return m_fAlpha;
	}
	
	public float getHeight()
	{
		return height;
	}
	
	public float getWidth()
	{
		return width;
	}
	
	public float getLeft()
	{
		// Example: left 300 with a panel offset of 100 gives 200, the control's visible position
		// inside the scrolled panel.
		return m_ParentPanel != null?left-m_ParentPanel.GetCurrentOffsetX():left;
	}
	
	public float getTop()
	{
		return m_ParentPanel != null?top-m_ParentPanel.GetCurrentOffsetY():top;
	}
	
	public void LoadTexture()
	{
		
	}
	
	public void setScreen(UIScreen s)
	{
		ownScreen = s;
	}
	
	public void SetChangeSizeOnSelect(float f)
	{
		m_fChangeSizeOnSelect = f;
	}
	
	public void SetScale(float scale)
	{
		m_fScale = scale;
	}
	
	public void SetTouchWidthPercent(float f)
	{
		m_fTouchWidthPercent = f;
	}

	public float GetTouchWidthPercent()
	{
		return m_fTouchWidthPercent;
	}
	
	public void setType(int t)
	{
		m_nType = t;
	}
	
	public void setLayout(int t)
	{
		m_nLayout = t;
	}
	
	public int getLayout()
	{
		return m_nLayout;
	}
	
	public void setPositionAndSize(int l, int t,int w, int h ) 
	{
		top = t;
		left = l;
		width = w;
		height = h;
	}
	
	public void setPosition(int l, int t) 
	{
		top = t;
		left = l;
	}

	public void setID(int nID)
	{
		controllID = nID;
	}
	
	public int getID()
	{
		return controllID;
	}

	public void setSelect(boolean b)
	{
		// Deselecting also resets the touch tracking state.
		isSelected = b;
		if (!isSelected)
		{
			m_nLastTouchY = -1;	
			m_fTouchDY = 0;
		}
	}
	
	public boolean getSelect() 
	{
		return isSelected;
	}

	/**
	 * Unchecking resets the same vertical touch tracking as deselecting.
	 */
	public void setCheck(boolean b)
	{
		isChecked = b;
		if (!isChecked)
		{
			m_nLastTouchY = -1;	
			m_fTouchDY = 0;
		}		
	}
	
	public boolean getCheck() 
	{
		return isChecked;
	}

	public void setVisible(boolean b) 
	{
		// Hiding stops all three effects at once; showing again starts nothing here, so the idle
		// effect returns only through StepParticles.
		isVisible = b;
		if (!isVisible)
		{
			StopParticles();
		}
	}
	
	public boolean getVisible() 
	{
		return isVisible;
	} 

	public void setActive(boolean b)
	{
		// Deactivating stops the effects in the same way as hiding.
		isActive = b;
		if (!isActive)
		{
			StopParticles();
		}
	}

	public boolean getActive()
	{
		return isActive;
	}

	public void draw()
	{
		
	}
	
	public void update(int nDeltaTimeInMs)
	{
		// Time only accumulates; nothing here stops or wraps it once the animation is past its
		// last frame.
		if (m_nStartAnimationType >= 0)
		{
			m_nStartAnimationTime +=nDeltaTimeInMs;
		}
	}
	
	/**
	 * realX/realY are used for a control without a panel and x/y for a panel child; hidden or
	 * inactive controls never report a hit, and a hit also updates m_fTouchWidthPercent.
	 */
	public boolean checkTouch(int realX,int realY,int x,int y,int nPressedState)
	{
		if(!isVisible || !isActive)
		{
			return false;
		}
		if (m_ParentPanel == null)
		{
			// ownScreen must have been set through setScreen, or this dereference fails.
			float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
			float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
			
			// Example: offset 10, left 100, width 50 and scale 2 give realLeft 210 and realRight
			// 310; a touch at 260 then gives a width percent of (260-210)/100 = 0.5.
			float realLeft		= fScreenOffsetX + left* UIScreen.m_fScreenScale ;
			float realRight		= fScreenOffsetX + (left + width) * UIScreen.m_fScreenScale;
			float realTop		= fScreenOffsetY + top* UIScreen.m_fScreenScale;
			float realBottom	= fScreenOffsetY + (top + height) * UIScreen.m_fScreenScale;
			
			// The edges themselves count as inside, because only points strictly outside are
			// rejected.
			if(realX < realLeft)
				return false;
			if(realX > realRight)
				return false;
			if(realY < realTop)
				return false;
			if(realY > realBottom)
				return false;
			
			m_fTouchWidthPercent = (realX - realLeft)/ (width * UIScreen.m_fScreenScale);
			
			return true;
		}
		else
		{
			// The panel edges are exclusive. A touch must fall inside the panel before the child
			// is tested, so the visible part of a child scrolled partly outside the panel is the
			// only part that can be hit.
			if(x >= (m_ParentPanel.left +  m_ParentPanel.width))
				return false;
			if(x <= m_ParentPanel.left)
				return false;
			if(y >= (m_ParentPanel.top +  m_ParentPanel.height))
				return false;
			if(y <= m_ParentPanel.top)
				return false;
			
			// The same scroll adjustment as getLeft/getTop, so the test matches where the child is
			// drawn.
			float left2= left-m_ParentPanel.GetCurrentOffsetX();
			float top2 = top-m_ParentPanel.GetCurrentOffsetY();

			if(x < left2)
				return false;
			if(x > (left2 + width))
				return false;
			if(y < top2)
				return false;
			if(y > (top2 + height))
				return false;
			
			// Measured from the offset-adjusted left2, as the bounds tests above are.
			m_fTouchWidthPercent = (x - left2)/ (width);
			
			return true;
		}
	}
		
	/**
	 * Controls without a panel always report true. A panel child is reported on screen when its
	 * scaled, scroll-adjusted rectangle overlaps the device screen at all.
	 */
	public boolean isOnScreen() 
	{	
		if(m_ParentPanel != null)
		{
			// With a factor of 1.0 the half-extents equal half the width and height, so the
			// rectangle rebuilt around the centre is exactly the control's own.
			float fAddSize = 1.0f;
			float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
			float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
			float fStartX = (left  + width / 2.0f) - m_ParentPanel.GetCurrentOffsetX();
			float fStartY = (top  + height / 2.0f) - m_ParentPanel.GetCurrentOffsetY();
					
			
			float fL = fScreenOffsetX + ( fStartX - width*fAddSize / 2.0f) * UIScreen.m_fScreenScale;
			float fT = fScreenOffsetY + ( fStartY - height*fAddSize / 2.0f) * UIScreen.m_fScreenScale;
			float fR = fScreenOffsetX + ( width*fAddSize / 2.0f + fStartX) *  UIScreen.m_fScreenScale;
			float fB = fScreenOffsetY + ( height*fAddSize / 2.0f + fStartY) * UIScreen.m_fScreenScale;
			
			// Comparisons are strict, so a rectangle that only touches a screen edge counts as off
			// screen.
			if( 
					(fL < ApplicationData.screenWidth) && (fT < ApplicationData.screenHeight) &&
					(fR > 0.0f) && (fB > 0.0f) 
			)
			{
				return true;
			}
			
			return false;
		}
		
		return true;
	}
	
	public boolean loadFrom(DataInputStream dis)
	{
		// This reads nothing from the stream and reports failure.
		return false;
	}
	
	/**
	 * Stream order must be: three animations for each of translate X, translate Y, scale X, scale
	 * Y and rotation in that order, then the idle, touch and release particle names, then the idle
	 * delay int. This always returns true.
	 */
	public boolean loadAnimations(DataInputStream dis)
	{
		m_AnimationTranslateX = new Animation[3];
		m_AnimationTranslateX[0] = new Animation();
		m_AnimationTranslateX[1] = new Animation();
		m_AnimationTranslateX[2] = new Animation();
		m_AnimationTranslateY = new Animation[3];
		m_AnimationTranslateY[0] = new Animation();
		m_AnimationTranslateY[1] = new Animation();
		m_AnimationTranslateY[2] = new Animation();
		m_AnimationScaleX = new Animation[3];
		m_AnimationScaleX[0] = new Animation();
		m_AnimationScaleX[1] = new Animation();
		m_AnimationScaleX[2] = new Animation();
		m_AnimationScaleY = new Animation[3];
		m_AnimationScaleY[0] = new Animation();
		m_AnimationScaleY[1] = new Animation();
		m_AnimationScaleY[2] = new Animation();
		m_AnimationRotation = new Animation[3];
		m_AnimationRotation[0] = new Animation();
		m_AnimationRotation[1] = new Animation();
		m_AnimationRotation[2] = new Animation();
		m_AnimationTranslateX[0].loadFrom(dis);
		m_AnimationTranslateX[1].loadFrom(dis);
		m_AnimationTranslateX[2].loadFrom(dis);
		m_AnimationTranslateY[0].loadFrom(dis);
		m_AnimationTranslateY[1].loadFrom(dis);
		m_AnimationTranslateY[2].loadFrom(dis);
		m_AnimationScaleX[0].loadFrom(dis);
		m_AnimationScaleX[1].loadFrom(dis);
		m_AnimationScaleX[2].loadFrom(dis);
		m_AnimationScaleY[0].loadFrom(dis);
		m_AnimationScaleY[1].loadFrom(dis);
		m_AnimationScaleY[2].loadFrom(dis);
		m_AnimationRotation[0].loadFrom(dis);
		m_AnimationRotation[1].loadFrom(dis);
		m_AnimationRotation[2].loadFrom(dis);
		
		m_szParticleIdleName    = Utils.importString(dis);
		m_szParticleTouchName   = Utils.importString(dis);
		m_szParticleReleaseName = Utils.importString(dis);
		
		// calc idle animation frames
		int nMaxFrames = (int)(m_AnimationTranslateX[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs/33.33f)+1;
		int nFrames = (int)(m_AnimationTranslateY[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs/33.33f)+1;
		nMaxFrames = Math.max(nMaxFrames, nFrames);
		nFrames = (int)(m_AnimationScaleX[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs/33.33f)+1;
		nMaxFrames = Math.max(nMaxFrames, nFrames);
		nFrames = (int)(m_AnimationScaleY[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs/33.33f)+1;
		nMaxFrames = Math.max(nMaxFrames, nFrames);
		nFrames = (int)(m_AnimationRotation[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs/33.33f)+1;
		m_nIdleMaxKeyIndex = Math.max(nMaxFrames, nFrames);
		
		// A failed read of the delay is logged and replaced by 0 instead of failing the whole
		// load.
		try
		{
			m_nDelayIdleTime = dis.readInt();
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "m_nDelayIdleTime loading error!!!");
			m_nDelayIdleTime = 0;
		}		
		return true;
	}
	
	/**
	 * i selects one of the three animations of the track and must be 0 to 2.
	 */
	public int GetTimeTranslateXAnimation(int i)
	{
		return m_AnimationTranslateX[i].m_nLastKeyTimeInMs;
	}
	
	public int GetTimeTranslateYAnimation(int i)
	{
		return m_AnimationTranslateY[i].m_nLastKeyTimeInMs;
	}
	
	public int GetTimeScaleXAnimation(int i)
	{
		return m_AnimationScaleX[i].m_nLastKeyTimeInMs;
	}
	
	public int GetTimeScaleYAnimation(int i)
	{
		return m_AnimationScaleY[i].m_nLastKeyTimeInMs;
	}
	
	public int GetTimeRotationAnimation(int i)
	{
		return m_AnimationRotation[i].m_nLastKeyTimeInMs;
	}
	
	public void StartAnimation(int animationType,int startFrame,int frames)
	{
		m_nStartAnimationType = animationType;
		m_nStartAnimationTime = 0;
		// Both values are scaled by 1.5 and truncated; for example startFrame 10 and frames 7
		// become 15 and 10.
		m_nAnimationStartFrame = (int) (startFrame * 1.5f);
		m_nAnimationFrames = (int) (frames * 1.5f);
	}
	
	public void StartParticleIdle()
	{
		// No second idle effect is started while the current handle is still in the dynamics list.
		if((m_szParticleIdleName != null) && (m_szParticleIdleName.length()>0) 
	    && (m_pParticleIdle == null || !CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle)))
		{
			m_pParticleIdle = CGDynamicObj.AddToCurrentDynamics(m_szParticleIdleName, left + width / 2.0f, top + height / 2.0f, 0.0f, 1);
		}
	}
	
	public void StartParticleTouch()
	{
		if((m_szParticleTouchName != null) && (m_szParticleTouchName.length()>0) 
		&& (m_pParticleTouch == null || !CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch)))
		{			
			// A touch effect replaces any running effects, including idle, so only one effect
			// plays at a time.
			StopParticles();
			m_pParticleTouch = CGDynamicObj.AddToCurrentDynamics(m_szParticleTouchName, left + width / 2.0f, top + height / 2.0f, 0.0f, 1);
		}
	}
	
	public void StartParticleRelease()
	{
		if((m_szParticleReleaseName != null) && (m_szParticleReleaseName.length()>0) 
		&& (m_pParticleRelease == null || !CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease)))
		{	
			// The release effect also replaces whatever effects are still running.
			StopParticles();
			m_pParticleRelease = CGDynamicObj.AddToCurrentDynamics(m_szParticleReleaseName, left + width / 2.0f, top + height / 2.0f, 0.0f, 1);
		}
	}
	
	/**
	 * Run once per frame: finished touch and release handles are dropped, the idle effect is
	 * restarted when neither remains and auto idle is on, and a live idle effect is moved to the
	 * current centre so it follows the control.
	 */
	public void StepParticles()
	{
		if(m_pParticleTouch != null && !CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch)) m_pParticleTouch = null;
		if(m_pParticleRelease != null && !CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease)) m_pParticleRelease = null;
		if(m_pParticleTouch == null && m_pParticleRelease == null) 
		{
			if((m_pParticleIdle == null || !CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle)) && m_bAutoIdleParticle)
			{
				StartParticleIdle();
			}
		}
		if(m_pParticleIdle != null && CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle))
		{				
			m_pParticleIdle.SetPosition(left + width / 2.0f, top + height / 2.0f, 0.0f);
			System.out.println("m_pParticleIdle.SetPosition" + m_szParticleIdleName + " X=" + (left + width / 2.0f) + "  Y=" + (top + height / 2.0f));
		}
	}
	/**
	 * Only handles still in the dynamics list are stopped and cleared; a stale handle stays
	 * non-null, but the Start methods and StepParticles treat it as absent.
	 */
	public void StopParticles()
	{
		if(m_pParticleIdle != null && CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle))
		{			
			m_pParticleIdle.Stop();
			CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleIdle, (char)0);
			m_pParticleIdle = null;
		}
		if(m_pParticleTouch != null && CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch))
		{			
			m_pParticleTouch.Stop();
			CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleTouch, (char)0);
			m_pParticleTouch = null;
		}
		if(m_pParticleRelease != null && CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease))
		{		
			m_pParticleRelease.Stop();
			CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleRelease, (char)0);
			m_pParticleRelease = null;
		}
	}
}
