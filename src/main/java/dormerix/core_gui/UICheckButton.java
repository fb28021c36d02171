package dormerix.core_gui;

/**
 * A button that keeps its checked state and draws it with the second (selected) texture.
 */
public class UICheckButton extends UIButton
{
	public UICheckButton()
	{
		super();
		m_nType = eControllType_CheckButton;
	}

	public void draw()
	{
		// Index 1 selects the second texture while checked; set before super.draw so this frame
		// already shows it.
		m_nAnimIndex = isChecked ? 1 : 0;
		super.draw();
	}
}
