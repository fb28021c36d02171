package dormerix.core_gui;

/**
 * A button whose value is the touch width percent that UIScreen tracks for type 3.
 */
public class UISlider extends UIButton
{
	public UISlider()
	{
		super();
		// Set after super(), so it replaces the button's type.
		m_nType = eControllType_Slider;
	}
}
