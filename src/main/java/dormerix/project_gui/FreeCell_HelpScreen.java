/*
 * A help pager with six FreeCell text items laid side by side on one horizontal panel. The
 * constructor sets up the header and the items, works out the spacing between item stops and
 * highlights the first dot. Each onUpdate picks the item nearest the panel offset and moves the
 * highlight to it. When the panel is not touched, it slides the panel toward that item's stop;
 * while it is touched, the touch X is held at plus or minus 50. Back closes the screen and brings
 * the parent in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class FreeCell_HelpScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK=64;
	private static final int ID_STATIC_TEXT=1100+8;
	private static final int ID_STATIC_HEADER=101;
	private static final int ID_IMAGE_CURR_ITEM=3200+0;

	final int items=6;
	private float itemOffset=0;
	int currItem=0;
	private UIPanel panel;
	private float lastOffset,destOffset;
	
	private CGTexture itemDotTexture[];


	public FreeCell_HelpScreen()
	{
		loadFromFile("/help_freecell_view.lrs");
		
		((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40.0f);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_FREECELL"));
	    
		for(int i=0;i<items;++i)
		{		
			// The texts sit 10 IDs apart, from 1108 for item 0 to 1158 for item 5, and use keys
			// TID_HELP_FREECELL_1 to _6.
			int n=i*10;
			
			((UIStaticText)findByID(ID_STATIC_TEXT+n)).setFontSize(30.0f);
			((UIStaticText)findByID(ID_STATIC_TEXT+n)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_TEXT+n)).setAlignment(6);

			((UIStaticText)findByID(ID_STATIC_TEXT+n)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_FREECELL_"+(i+1)));
		}
		
		panel=(UIPanel)findByID(1000);
		// Six items leave five gaps: a maximum offset of 3000 with a panel width of 500 puts a
		// stop every 500, at 0, 500 and so on up to 2500.
		itemOffset=(panel.GetMaxOffsetX()-panel.width)/(items-1);
	    SetPanelOffset();
	    
	    itemDotTexture=new CGTexture[2];
         
	    itemDotTexture[0]=TextureManager.CreateFilteredTexture("/menu/dot.png");
	    itemDotTexture[1]=TextureManager.CreateFilteredTexture("/menu/dot_s.png"); 
	    
	    // The layout may lack the dot image, hence the null check before highlighting dot 0.
	    if(findByID(ID_IMAGE_CURR_ITEM+currItem)!=null)
	    	((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);
	}

	public void SetPanelOffset()
	{
		((UIPanel)findByID(1000)).SetOffsetX(currItem*itemOffset);
	}

	@Override
	public void onBack()
	{
		// if there is no parent 
		if(getParent()==null)
			setParent(new MainMenuScreen());
	
		// The parent is brought in first, then this screen is flagged for close and starts its
		// transition and animation out.
		getParent().StartAnimationIn();
			
		UIScreen.SetNextScreen(null);
		readyForClose=true;
		StartTransitionOut();
		StartAnimationOut();
	}
	@Override
	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);

		float t=deltaTimeInMs/1000.0f;

		float offset=panel.GetCurrentOffsetX();
		
		
		int destItem=0;
		
		// The search is skipped while the offset has not moved since the last frame.
		if(lastOffset!=offset)
		{
			lastOffset=offset;
		
			float dis=0.0f;
		
			for(int i=0;i<items;++i)
			{
				float d=Math.abs(i*itemOffset-offset);
				// The first item always seeds the minimum, and later items replace it only when
				// strictly closer: an offset of 1300 with 500 spacing picks item 3, at stop 1500.
				if(d<dis || i==0)
				{
					dis=d;
					destItem=i;
					destOffset=i*itemOffset;
				}
			}
			// The dot change happens only when the nearest item differs from the current one.
			if(currItem!=destItem)
			{
				if(findByID(ID_IMAGE_CURR_ITEM+currItem)!=null)
					((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[0]);
				
				currItem=destItem;
				
				if(findByID(ID_IMAGE_CURR_ITEM+currItem)!=null)
					((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);
			}
		}
		
		if(!panel.isTouch)
		{
			if(offset!=destOffset)
			{
				float power=itemOffset-Math.abs(offset-destOffset);		

				if(power<100) power=100;

				power=power/power;

				// Interpolate into new position
				offset=MathExt.Lerp(offset,destOffset,t*power*500.0f);
				panel.SetOffsetX(offset);
				// Updating lastOffset here means the panel's own easing does not count as a user
				// move on the next frame.
				lastOffset=offset;
			}
		}
		else
		{
			// While touched, any touch X outside -1 to 1 is forced to 50 or -50.
			if(panel.GetTouchX()>1) panel.SetTouchX(50);
			else if(panel.GetTouchX()<-1) panel.SetTouchX(-50);
		}
	}
	@Override
	public boolean onTouchUpAction(int nID)
	{
		boolean handled=false;

		// The sound plays before the ID is checked, so unhandled IDs make a sound as well.
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1,false);
		if(nID==ID_BUTTON_BACK)
		{
			onBack();
			handled=true;
		}
			
		return handled;
	}
}
