/*
 * Provides the base for UI screens: it loads controls from a binary layout file, fits that layout
 * to the device screen, passes touch and key input to the controls and draws them under an
 * optional fade overlay. loadFromFile reads the design resolution and sets the shared scale and
 * offsets from it. It then builds each control by its type code, links controls to the panels with
 * IDs 1000, 2000 and 3000, measures the in and out animation lengths and loads textures. The host
 * calls onUpdate each frame to advance the clocks and calls paint to draw, in order, the optional
 * parent, the background, the controls by ID, the foreground and the transition. The scale, the
 * current and next screen slots and the draw scratch list are static, so all screens share them.
 * Subclasses fill in the empty hook methods.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public abstract class UIScreen
{
	/**
	 * Phase codes for m_nCurrentAnimation. onUpdate moves In to Idle once m_nInAnimationTime has
	 * passed, and holds Out at its end time.
	 */
	public static int eAnimation_In = 0;
	public static int eAnimation_Idle = 1;
	public static int eAnimation_Out = 2;
	
	/**
	 * Any type above zero turns a fade on. White ORs 0x00FFFFFF into the overlay colour; otherwise
	 * the overlay is black.
	 */
	public static int eTransitionType_None = 0;
	public static int eTransitionType_Black = 1;
	public static int eTransitionType_White = 2;

	public static int m_nTapTopCornerCounter = 0;
	public static boolean m_bOnBackFlag = false;
	/**
	 * Static, so one value serves every screen. Each successful loadFromFile overwrites it, and
	 * touch mapping divides by it.
	 */
	public static float m_fScreenScale = 1.0f;
	protected static UIScreen m_CurrentScreen = null;	
	protected static UIScreen m_NextScreen = null;	
	/**
	 * Scratch list owned by drawControlls, which clears it at the start of each call.
	 */
	protected static java.util.Vector tmpVector = new java.util.Vector();
	/**
	 * When true, loadFromFile tries the URL first and falls back to the local file if that returns
	 * null.
	 */
	public static boolean m_bReadFromNetwork = false;
	/**
	 * Design-resolution size from the layout file. It stays zero until a file loads, so the
	 * default constructor's SetAlignment puts the offset at half the screen.
	 */
	public float m_fViewWidth,m_fViewHeight;
	public float m_fScreenOffsetX = 0.0f;
	public float m_fScreenOffsetY = 0.0f;
	
	protected int m_nAlignment = 3;
	protected int clientAreaWidth, clientAreaHeight;
	protected int closeState = 0;
	
	protected int m_nModalScreen = 2;
	public int m_nTransitionInType = UIScreen.eTransitionType_None;
	public int m_nTransitionOutType = UIScreen.eTransitionType_None;
	public int m_nTransitionTime = 0;
	/**
	 * -1 means no fade is running. From 0 upward the value counts fade-in milliseconds. From
	 * 1000000 upward it counts fade-out, and the offset lets drawTransition tell the two phases
	 * apart.
	 */
	public int m_nTransitionCurrentTime = -1;
	public int m_nInAnimationTime = 0;
	public int m_nOutAnimationTime = 0;
	public int m_nCurrentAnimation = eAnimation_Idle;
	public int m_nCurrentAnimationTime = -1;
	public float lifeTime = 0.0f;
	/**
	 * While true, keyTouchEvent ignores every touch. onFocusBack and onDestroy clear it.
	 */
	public boolean readyForClose = false;	
	protected UIScreen parentScreen = null;
	/**
	 * Holds controls in insertion order. Ordering by ID happens only while drawing.
	 */
	protected Vector controllsVector = null;
	protected boolean bDrawParent = false;
	
	/**
	 * Clip rectangle for drawControlls. By default it covers the full screen.
	 */
	protected int positionX = 0;
	protected int positionY = 0;
	protected int width = ApplicationData.screenWidth;
	protected int height = ApplicationData.screenHeight;
		
	public void StartAnimationIn()
	{
		m_nCurrentAnimation = eAnimation_In;
		m_nCurrentAnimationTime = 0;
	}
	
	public boolean IsAnimationIn()
	{
		return m_nCurrentAnimation == eAnimation_In;
	}

	public boolean IsAnimationIdle()
	{
		return m_nCurrentAnimation == eAnimation_Idle;
	}
	
	public boolean IsAnimationOut()
	{
		return m_nCurrentAnimation == eAnimation_Out;
	}
	
	public void StartAnimationIdle()
	{
		m_nCurrentAnimation = eAnimation_Idle;
		m_nCurrentAnimationTime = 0;
		
	}
	
	public void StartAnimationOut()
	{
		m_nCurrentAnimation = eAnimation_Out;
		m_nCurrentAnimationTime = 0;
	}
	
	public boolean IsAnimationOutOver()
	{
		// True when not in the Out phase at all, or once Out time has elapsed. onUpdate clamps
		// that time, so it stays true afterwards.
		return (m_nCurrentAnimation == eAnimation_Out && m_nCurrentAnimationTime >= m_nOutAnimationTime) || m_nCurrentAnimation != eAnimation_Out;
	}
	
	public void SetTransition(int nTypeIn, int nTypeOut, int nTime)
	{
		m_nTransitionInType = nTypeIn;
		m_nTransitionOutType = nTypeOut;
		m_nTransitionTime = nTime;
		// The timer is reset to -1, so nothing fades until StartTransitionIn or StartTransitionOut
		// runs.
		m_nTransitionCurrentTime = -1;
	}
	
	
	public void StartTransitionIn()
	{
		if (m_nTransitionInType > 0)
		{
			m_nTransitionCurrentTime = 0;
		}
		else
		{
			m_nTransitionCurrentTime = -1;
		}
	}
	
	public void StartTransitionOut()
	{
		if (m_nTransitionOutType > 0)
		{
			// Fade-out starts at the 1000000 marker, which drawTransition subtracts before
			// computing alpha.
			m_nTransitionCurrentTime = 1000000;
		}
		else
		{
			m_nTransitionCurrentTime = -1;
		}
	}
		
	public boolean IsTransitionOver()
	{
		// The counter goes negative when a Start call finds type None, or when drawTransition
		// reaches full or zero alpha.
		return m_nTransitionCurrentTime < 0;
	}
	
	public int GetModalScreen()
	{
		return m_nModalScreen;
	}
	
	public void onExternalMethod(int nCommand)
	{
		
	}
	
	public UIScreen()
	{	
		height =  ApplicationData.screenHeight;
		width = ApplicationData.screenWidth;
		controllsVector = new Vector();
		closeState = 0;
		SetAlignment(3);
		
	}
    
	/**
	 * loadFromFile sets the scale and offsets itself, so SetAlignment is not called here.
	 */
	public UIScreen(String fileName)
	{
		readyForClose = false;
		parentScreen = null;
		height =  ApplicationData.screenHeight;
		width =  ApplicationData.screenWidth;
		controllsVector = new Vector();
		closeState = 0;
		loadFromFile(fileName);
	}
	
	public void SetAlignment(int nA)
	{
		// Centres the scaled view in the leftover space. For example, a 1280 px screen with an
		// 800-unit view at scale 1.2 gives (1280-960)/2 = 160.
		m_fScreenOffsetX = (ApplicationData.screenWidth - m_fScreenScale*m_fViewWidth)/2.0f;
		m_fScreenOffsetY = (ApplicationData.screenHeight - m_fScreenScale*m_fViewHeight)/2.0f;		
	}
       
	public float GetOffsetXForLayout(int nLayout)
	{
		float fRet = (ApplicationData.screenWidth - m_fScreenScale*m_fViewWidth)/2.0f;
		// Left wins when both Left and Right flags are set. With neither set, the view stays
		// centred. Right alignment puts the view flush against the right edge.
		if ((nLayout&UIControll.eLayout_Left) > 0)
		{
			fRet = 0.0f;
		}
		else
		if ((nLayout&UIControll.eLayout_Right) > 0)
		{
			fRet = ApplicationData.screenWidth - m_fScreenScale*m_fViewWidth;
		}
		return fRet;
	}

	public float GetOffsetYForLayout(int nLayout)
	{
		float fRet = (ApplicationData.screenHeight - m_fScreenScale*m_fViewHeight)/2.0f;
		// Top wins over Bottom in the same way. With neither flag set, the view stays centred
		// vertically.
		if ((nLayout&UIControll.eLayout_Top) > 0)
		{
			fRet = 0.0f;
		}
		else
		if ((nLayout&UIControll.eLayout_Bottom) > 0)
		{
			fRet = ApplicationData.screenHeight - m_fScreenScale*m_fViewHeight;
		}		
		return fRet;
	}
	
    
    
	/**
	 * onFocusBack clears selection and onUpdate(0) refreshes controls before the first paint.
	 * Passing null only empties the slot.
	 */
	public static void SetCurrentScreen(UIScreen s)
	{
		m_CurrentScreen = s;
		if (m_CurrentScreen != null)
		{
			m_CurrentScreen.onFocusBack();
			m_CurrentScreen.onUpdate(0);
		}
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	/**
	 * Only stores the screen; nothing here switches to it.
	 */
	public static void SetNextScreen(UIScreen s)
	{
			m_NextScreen = s;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}
        
        
	public boolean loadFromFile(String fileName)
	{
		InputStream is = null;
		try
		{       
                if (m_bReadFromNetwork == true)
                {
                    is = FileManager.OpenURLFile(fileName);    
                }
                if (is == null)
                {
                    is = FileManager.OpenFile(fileName);
                }
			
			if (is != null)
			{
				DataInputStream dis = new DataInputStream(is);
				// Layout format: design width and height as ints, then a control count, then for
				// each control a type/layout int followed by data that the control's loadFrom
				// reads.
				int nScreenX = dis.readInt();
				int nScreenY = dis.readInt();
				// The smaller axis scale is picked so the whole design fits. For a 1920x1080
				// screen and a 1280x800 design, 1.5 and 1.35 give 1.35, so the offsets are
				// (1920-1728)/2 = 96 and (1080-1080)/2 = 0.
				float fScaleX = (float)ApplicationData.screenWidth/nScreenX;
				float fScaleY = (float)ApplicationData.screenHeight/nScreenY;
				
				if (fScaleX < fScaleY)
				{
					m_fScreenScale = fScaleX;
				}
				else
				{
					m_fScreenScale = fScaleY;
				}
				m_fScreenOffsetX = (ApplicationData.screenWidth - m_fScreenScale*nScreenX)/2.0f;
				m_fScreenOffsetY = (ApplicationData.screenHeight - m_fScreenScale*nScreenY)/2.0f;		
				
				m_fViewWidth = nScreenX;
				m_fViewHeight = nScreenY;
				
				int nSize = dis.readInt();
				for (int i=0; i<nSize; i++)
				{
					// low byte is the control type, the rest is the layout
					int nTypeLayout = dis.readInt();
					int nType = (nTypeLayout&0x000000FF);
					int nLayout = (nTypeLayout&0xFFFFFF00);
					UIControll controll = null;
					if (nType == UIControll.eControllType_Button)
					{
						controll = new UIButton();
					}
					else
						if (nType == UIControll.eControllType_CheckButton)
					{
						controll = new UICheckButton();
					}
					else
						if (nType == UIControll.eControllType_Slider)
					{
						controll = new UISlider();
					}
					else
						if (nType == UIControll.eControllType_StaticText)
					{
						controll = new UIStaticText();
					}
					else
						if (nType == UIControll.eControllType_Image)
					{
						controll = new UIImage();
					}
                    else
						if (nType == UIControll.eControllType_Panel)
					{
						controll = new UIPanel();
					}						
					// An unrecognised type leaves controll null. addControll then dereferences it,
					// the catch below logs the error and the method returns false.
					if (controll != null)
					{
						controll.setLayout(nLayout);
						controll.loadFrom(dis);
					}
					addControll(controll);
				}
				// All controls must be added before the animation lengths are measured. Panels
				// must be linked before LoadTexture, because it skips controls that belong to a
				// panel.
				FindAnimationInTime();
				FindAnimationOutTime();
				// Each panel N claims controls with IDs strictly between N and N+1000; for
				// example, panel 2000 gets 2001 to 2999.
				PreparePanel(1000);
				PreparePanel(2000);
				PreparePanel(3000);			
				LoadTexture();
				Log.DEBUG_LOG(16, "UIScreen " + fileName + " loading OK!!!");
				return true;
			}
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "UIScreen " + fileName + " loading error!!!");
		}	
		finally
		{
			// Runs on every path, so an opened stream is always closed.
			try { if (is != null) is.close(); } catch (Exception e) {}
		}
		// Reached when no stream could be opened or when loading threw.
		return false;
	}
        
	public void RemoveAllControls()
	{
		controllsVector.removeAllElements();
	}
	
	public void PreparePanel(int nPanelID)
	{
		UIControll c = findByID(nPanelID);
		if (c != null && c.getType() == UIControll.eControllType_Panel)
		{
			UIPanel p =(UIPanel)c;
			for (int i=0; i<controllsVector.size(); i++)
			{
				UIControll cc = (UIControll)controllsVector.elementAt(i);
				if (cc.getID() > nPanelID && cc.getID() < nPanelID+1000)
				{
					cc.SetPanel(p);
				}
			}
		}		
	}
        
	public void LoadTexture()
	{
		for (int i=0; i<controllsVector.size(); i++)
		{
			UIControll cc = (UIControll)controllsVector.elementAt(i);
			// Only controls without a panel load their textures here.
			if (cc.getPanel() == null)
			{
				cc.LoadTexture();
			}
		}
		
	}
	
	public void SetDrawParent(boolean b)
	{
		bDrawParent = b;		
	}
	
	public float getLifeTime()
	{
		return lifeTime;
	}
	
	public boolean isReadyForClose()
	{
		return readyForClose;
	}
	
	protected void addControll(UIControll b)
	{
		// The back-reference is set before storing. IDs are not checked for duplicates, so
		// findByID returns the first match.
		b.setScreen(this);
		controllsVector.addElement(b);
	}

	protected UIControll findByID(int nID)
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			if (b.getID() == nID)
			{
				return b;
			}
		}
		return null;
	}

	
	/**
	 * Removes only the first control with that ID.
	 */
	protected boolean removeByID(int nID)
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			if (b.getID() == nID)
			{
				controllsVector.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	protected boolean removeButtons(int nStartID)
	{
		int nS = controllsVector.size();
		// Walking backwards keeps earlier indices valid as elements are removed. Every control
		// with an ID of nStartID or more goes.
		for (int i = nS-1; i>=0; i--)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			if (b.getID() >= nStartID)
			{
				controllsVector.removeElementAt(i);
			}
		}
		return true;
	}

	protected UIControll findControll(int realX, int realY, int x, int y, int PressedState)
	{
		int nS = controllsVector.size();
		UIControll bOut = null;
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			// IDs that are multiples of 1000, including 0 and the panels, are skipped. Among
			// overlapping hits, the highest ID wins, and that is the one drawn last. For example,
			// if 1005 and 1012 both hit, 1012 is returned.
			if (b.getID()%1000 != 0) 
			{
				if (b.checkTouch(realX, realY, x, y, PressedState))
				{
					if (bOut == null)
					{
						bOut = b;
					}
					else
					{
						if ( b.getID() > bOut.getID())
						{
							bOut = b;
						}
					}

				}
			}
		}
		
		// checkTouch is still called on panels 1000, 2000 and 3000 in turn, stopping at the first
		// that reports a hit. This does not change the returned control.
		for (int i=1; i<=3; i++)
		{
			if (findByID(i*1000) != null)
			{
				UIControll b = findByID(i*1000);
				if (b != null)
				{
					if (b.checkTouch(realX, realY, x, y, PressedState))
					{
						break;
					}
				}
			}

		}
		
		return bOut;
	}
        
	protected UIControll findSelectedButton()
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			if (b.getSelect()) return b;
		}
		return null;
	}
	
	protected UIControll findCheckedButton()
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			// Reads the field directly and returns the first checked control in insertion order.
			if (b.isChecked == true) 
				return b;
		}
		return null;
	}

	
	protected void unselectAllButtons()
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			b.setSelect(false);
		}
	}
	
	protected void uncheckAllButtons()
	{
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			b.setCheck(false);
		}
	}
	
	/**
	 * The length is the longest In X-translate time over all controls. With no controls it is
	 * zero, so onUpdate goes to Idle on the first update.
	 */
	protected void FindAnimationInTime()
	{
		int nMaxTime = 0;
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			int nT =  b.GetTimeTranslateXAnimation(eAnimation_In);
			if (nT > nMaxTime) nMaxTime = nT;
		}
		m_nInAnimationTime = nMaxTime;
	}
	
	/**
	 * Same measure for the Out phase; the result feeds IsAnimationOutOver and the clamp in
	 * onUpdate.
	 */
	protected void FindAnimationOutTime()
	{
		int nMaxTime = 0;
		int nS = controllsVector.size();
		for (int i=0; i<nS; i++)
		{
			UIControll b = (UIControll)controllsVector.elementAt(i);
			int nT =  b.GetTimeTranslateXAnimation(eAnimation_Out);
			if (nT > nMaxTime) nMaxTime = nT;
		}
		m_nOutAnimationTime = nMaxTime;
	}
	public void setParent(UIScreen parent)
	{
		parentScreen = parent;
	}

	public UIScreen getParent()
	{
		return parentScreen;
	}

	public void setPositionX(int posX)
	{
		positionX = posX;
	}
	
	public void setPositionY(int posY)
	{
		positionY = posY;
	}
		
	public void setPosition(int posX, int posY)
	{
		positionX = posX;
		positionY = posY;
	}	

	public void setWidth(int newWidth)
	{
		width = newWidth;
	}

	public void setHeight(int newHeight)
	{
		height = newHeight;
	}

	public int getPositionX()
	{
		return positionX ;
	}

	public int getPositionY()
	{
		return positionY ;
	}
	
	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}	 
   
		
	protected void drawControlls()
	{
		Graphic2D.SetClip(positionX, positionY, width, height);
		tmpVector.removeAllElements();
		int nS = controllsVector.size();
		for (int j=0; j<nS; j++)
		{
			UIControll cc = (UIControll)controllsVector.elementAt(j);
			// Only controls that are both visible and on screen are queued for drawing.
			if (cc.getVisible() && cc.isOnScreen())
			{
				tmpVector.addElement(controllsVector.elementAt(j));
			}
		}

		// draw visible controls in ascending ID order
		while((nS = tmpVector.size()) > 0)
		{
			// Each pass draws the smallest remaining ID and removes it, which costs O(n²). The
			// strict comparison keeps the earlier of equal IDs, so ties draw in insertion order.
			int nMinID = ((UIControll)tmpVector.elementAt(0)).getID();
			int nMinIndex = 0;
			
			for (int i=0; i<nS; i++)
			{
				if (((UIControll)tmpVector.elementAt(i)).getID() < nMinID)
				{
					nMinID = ((UIControll)tmpVector.elementAt(i)).getID();
					nMinIndex = i;
				}
				
			}
			if (nMinIndex >= 0)
			{
				((UIControll)tmpVector.elementAt(nMinIndex)).draw();
				tmpVector.removeElementAt(nMinIndex);
			}
		}
	}            
	
	public void draw()
	{
	
	}
	
	public void onFocusBack()
	{
		// Returning to a screen re-enables touch input and drops any stale selection.
		readyForClose = false;
		unselectAllButtons();
	}
   
	public boolean onKeyUpAction(int nkeyCode)
	{
		return false;
	}

	public boolean onKeyDownAction(int nkeyCode)
	{
		return false;
	}
	
	public boolean keyEvent(KeyCommand cmd)
	{
		// A release clears selection before onKeyUpAction runs. A press goes only to
		// onKeyDownAction. True means a hook consumed the key.
		if (!cmd.pressed)
		{	
			unselectAllButtons();
			if (onKeyUpAction(cmd.keyCode)) return true;
		}
		else
		{
			if (onKeyDownAction(cmd.keyCode)) return true;
		}
		return false;
	}

	
	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	public boolean onTouchDownAction(int nID)
	{
		// nID must belong to a control in the vector. Touch particles restart only when that
		// control is visible and active.
		if (findByID(nID).isVisible && findByID(nID).isActive)
		{
			findByID(nID).StopParticles();
			findByID(nID).StartParticleTouch();
		}
		
		return false;
	}
	
	
	public boolean keyTouchEvent(TouchCommand cmd)
	{
		if (readyForClose == true)
			return false;
		
		// Values 1 and 3 take the press path, 0 takes the release path, and any other value takes
		// the last path below.
		if (cmd.onPressed == 1 || cmd.onPressed == 3)
		{
			// Maps screen pixels to design units. With offset 96 and scale 1.35, a touch at x=231
			// becomes (231-96)/1.35 = 100.
			int x = (int)((cmd.areaX - m_fScreenOffsetX)/UIScreen.m_fScreenScale);
			int y = (int)((cmd.areaY - m_fScreenOffsetY)/UIScreen.m_fScreenScale);
			
		
			UIControll controll = findControll(cmd.areaX, cmd.areaY, x, y, cmd.onPressed);
			if (controll != null)
			{
				// Passes the touch's distance from the control's left edge divided by its width.
				controll.SetTouchWidthPercent((x - controll.getLeft())/controll.width);
				controll.setSelect(true);
				// Every press toggles the check state, whatever the control type.
				controll.setCheck(!controll.getCheck());
				int nID = controll.getID();
				onTouchDownAction(nID);
				return true;
			}
		}
		else
			if (cmd.onPressed == 0)
			{
				int x = (int)((cmd.areaX - m_fScreenOffsetX)/UIScreen.m_fScreenScale);
				int y = (int)((cmd.areaY - m_fScreenOffsetY)/UIScreen.m_fScreenScale);
				
				UIControll controll = findControll(cmd.areaX, cmd.areaY, x, y, cmd.onPressed);
				if (controll != null)
				{
					m_nTapTopCornerCounter = 0;
					// onTouchUpAction fires only if the press selected this control, or for a
					// slider in any case. Selection is cleared either way.
					if (controll.getSelect() || controll.getType() == UIControll.eControllType_Slider)
					{
						int nID = controll.getID();
							onTouchUpAction(nID);
					}				
					unselectAllButtons();
					return true;						
				}
				else
				{
						// A release over no control still clears selection and hands the raw
						// coordinates to CheckTouchCheat.
						unselectAllButtons();
						CheckTouchCheat(cmd.areaX, cmd.areaY);
				}
			}
			else
			{
				int x = (int)((cmd.areaX - m_fScreenOffsetX)/UIScreen.m_fScreenScale);
				int y = (int)((cmd.areaY - m_fScreenOffsetY)/UIScreen.m_fScreenScale);				
				// If something is selected, the selection moves to whatever control is now under
				// the touch, or to none.
				if (findSelectedButton() != null)
				{
					
					unselectAllButtons();
					UIControll controll = findControll(cmd.areaX, cmd.areaY, x, y, cmd.onPressed);
					if (controll != null)
					{
						controll.setSelect(true);
						return true;
					}
				}
				else
				{
					// With nothing selected, a slider updates its touch position and fires
					// onTouchDownAction, and static text fires onTouchDownAction too.
					UIControll controll = findControll(cmd.areaX, cmd.areaY, x, y, cmd.onPressed);
					if (controll != null)
					{
						if (controll.getType() == UIControll.eControllType_Slider)
						{
							controll.SetTouchWidthPercent((x - controll.getLeft())/controll.width);
							int nID = controll.getID();
							onTouchDownAction(nID);
						}
					}
					
					if (controll != null)
					{
						if (controll.getType() == UIControll.eControllType_StaticText)
						{
							int nID = controll.getID();
							onTouchDownAction(nID);							
						}
					}
				}
			}
		
		return false;
	}	
        
	public void CheckTouchCheat(int nX, int nY)
	{
	
	}
        
        

	public void drawBackground()
	{
	
	}

	public void drawForeground()
	{
	
	}
		

	public void paint()
	{
		// The parent is painted first, underneath. This recurses up the chain while parents also
		// set bDrawParent.
		if (bDrawParent && parentScreen != null)
			parentScreen.paint();
		drawBackground();
		drawControlls();
		drawForeground();
		drawTransition();
	}
	
	public void drawTransition()
	{
		if (m_nTransitionOutType > 0 && m_nTransitionTime > 0 && m_nTransitionCurrentTime >= 1000000)
		{
			// Alpha rises with elapsed fade-out time; 250 of 500 ms gives 0.5, so alpha 127.
			// Reaching 255 clamps it and ends the transition.
			float fT = (float)(m_nTransitionCurrentTime-1000000)/m_nTransitionTime;
			int alpha = (int)(255*fT);
			if (alpha >= 255) 
			{
				alpha = 255;
				m_nTransitionCurrentTime = -1;
			}
			// Builds an ARGB value with alpha in the top byte.
			long color = (long)alpha<<24;
			if (m_nTransitionOutType == eTransitionType_White)
			{
				color = color | 0x00FFFFFF;
			}
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, color);
		}
		else
		if (m_nTransitionInType > 0 && m_nTransitionTime > 0 && m_nTransitionCurrentTime >= 0)
		{
			// Alpha falls from 255; 250 of 500 ms gives 255-127 = 128. Reaching 0 ends the
			// transition.
			float fT = (float)m_nTransitionCurrentTime/m_nTransitionTime;
			int alpha = 255-(int)(255*fT);
			if (alpha <= 0) 
			{
				alpha = 0;
				m_nTransitionCurrentTime = -1;
			}
			long color = (long)alpha<<24;
			if (m_nTransitionInType == eTransitionType_White)
			{
				color = color | 0x00FFFFFF;
			}
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, color);
		}		
	}

	public void onUpdate(int deltaTimeInMs)
	{		
		// The transition counter advances only while it is non-negative, so -1 stays idle. During
		// a fade-out it grows from 1000000.
		lifeTime += deltaTimeInMs;
		if (m_nTransitionCurrentTime >= 0)
		{
			m_nTransitionCurrentTime += deltaTimeInMs;
		}
		// Time advances in every phase. The Out clamp below keeps IsAnimationOutOver true once the
		// end is reached.
		m_nCurrentAnimationTime += deltaTimeInMs;
		if (m_nCurrentAnimation == eAnimation_In)
		{
			if (m_nCurrentAnimationTime >= m_nInAnimationTime) 
			{
				StartAnimationIdle();
			}
		}
		else
		if (m_nCurrentAnimation == eAnimation_Idle)
		{
			
		}
		else
		if (m_nCurrentAnimation == eAnimation_Out)
		{
			if (m_nCurrentAnimationTime >= m_nOutAnimationTime)
			{
				m_nCurrentAnimationTime = m_nOutAnimationTime ;
			}
		}		
		
		// Every control gets the same delta, whether visible or not.
		int nS = controllsVector.size();
		for (int j=0; j<nS; j++)
		{
	
			UIControll cc = (UIControll)controllsVector.elementAt(j);
			cc.update(deltaTimeInMs);
		}
	}

	public void onDestroy()
	{	    
		// Cleared so a destroyed or reused screen does not keep blocking touches.
		readyForClose = false;
	}

	public void onBack()
	{	    
	
	}    
}
