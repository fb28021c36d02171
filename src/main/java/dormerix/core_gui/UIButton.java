/*
 * Draws and animates a clickable control with three texture slots, chosen by state: slot 2 when
 * inactive, otherwise slot 0 or 1 from m_nAnimIndex, which setSelect raises to 1. update adds each
 * tick's time to m_nLifeTime and turns it into m_nCurrentAnimationFrame. draw then maps that frame
 * to one cell of the sprite grid described by the matching AnimationData. draw also replays
 * per-frame translate, scale and rotate tracks from the control's start animation or its screen's
 * in, idle or out animation, writing left and top as it goes. loadFrom fills the rectangle,
 * textures and AnimationData from a binary stream; update and the unparented path of draw read
 * animData entries, so loadFrom must run before them.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UIButton extends UIControll
{
    /**
     * Indexed by state as draw picks them: 0 normal, 1 selected, 2 inactive; a null slot makes
     * draw skip rendering.
     */
    protected CGTexture textures[];
    /**
     * Sprite-grid settings per texture slot; the entries exist only after loadFrom has run.
     */
    protected AnimationData animData[];
    /**
     * Grid cell for draw, recomputed from m_nLifeTime on every visible update after being reset to
     * 0.
     */
    protected int m_nCurrentAnimationFrame;
    /**
     * When false, the idle animation still scales and rotates the button but leaves left and top
     * untouched.
     */
    public boolean m_bReadAnim;
    /**
     * Either 0 or 1; after deselection it stays 1 until update sees the selected animation finish
     * once.
     */
    protected int m_nAnimIndex;
    
    public UIButton()
    {
        textures = new CGTexture[3];
        animData = new AnimationData[3];
        m_nCurrentAnimationFrame = 0;
        m_bReadAnim = true;
        m_nType = eControllType_Button;
    }

    /**
     * Passes the rectangle and ID to the parent constructor; every texture slot starts null.
     */
    public UIButton(int l, int t, int w, int h, int bID)
    {
        super(l, t, w, h, bID);
        textures = new CGTexture[3];
        animData = new AnimationData[3];
        m_nCurrentAnimationFrame = 0;
        m_bReadAnim = true;
        m_nType = eControllType_Button;
    }

    /**
     * Stores the given texture objects in slots 0 to 2 as they are, without loading anything.
     */
    public UIButton(int l, int t, int w, int h, CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture, int bID)
    {
        textures = new CGTexture[3];
        animData = new AnimationData[3];
        m_nCurrentAnimationFrame = 0;
        m_bReadAnim = true;
        m_nType = eControllType_Button;
        controllID = bID;
        top = t;
        left = l;
        width = w;
        height = h;
        textures[0] = NormalTexture;
        textures[1] = SelectTexture;
        textures[2] = InactiveTexture;
    }

    /**
     * Loads each slot by path and explicitly marks the control visible, active and unselected.
     */
    public UIButton(int l, int t, int w, int h, String csNormalTexture, String csSelectTexture, String csInactiveTexture, int bID)
    {
        textures = new CGTexture[3];
        animData = new AnimationData[3];
        m_nCurrentAnimationFrame = 0;
        m_bReadAnim = true;
        m_nType = eControllType_Button;
        textures[0] = TextureManager.CreateFilteredTexture(csNormalTexture);
        textures[1] = TextureManager.CreateFilteredTexture(csSelectTexture);
        textures[2] = TextureManager.CreateFilteredTexture(csInactiveTexture);
        top = t;
        left = l;
        width = w;
        height = h;
        controllID = bID;
        isSelected = false;
        isChecked = false;
        isVisible = true;
        isActive = true;
        m_nAnimIndex = 0;
    }

    public void changeNormalTextures(CGTexture NormalTexture)
    {
        textures[0] = NormalTexture;
    }

    public void changeSelectedTextures(CGTexture texture)
    {
        textures[1] = texture;
    }

    public void changeInactiveTextures(CGTexture texture)
    {
        textures[2] = texture;
    }

    public void setTextures(CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture)
    {
        textures[0] = NormalTexture;
        textures[1] = SelectTexture;
        textures[2] = InactiveTexture;
    }

    /**
     * Each path is loaded anew through TextureManager.CreateFilteredTexture, replacing all three
     * slots.
     */
    public void setTextures(String csNormalTexture, String csSelectTexture, String csInactiveTexture)
    {
        textures[0] = TextureManager.CreateFilteredTexture(csNormalTexture);
        textures[1] = TextureManager.CreateFilteredTexture(csSelectTexture);
        textures[2] = TextureManager.CreateFilteredTexture(csInactiveTexture);
    }

    /**
     * Returns null for any slot until loadFrom has filled it; index must be 0 to 2.
     */
    public AnimationData getAnimationData(int index)
    {
        return animData[index];
    }

    /**
     * Selecting restarts the selected animation from time zero; deselecting leaves m_nAnimIndex at
     * 1 so update can let that animation finish.
     */
    public void setSelect(boolean b)
    {
        isSelected = b;
        if (isSelected)
        {
            m_nAnimIndex = 1;
            m_nLifeTime = 0;
        }
    }

    public void draw()
    {
        if (isVisible)
        {
            int nIndex;
            if (!isActive)
                nIndex = 2;
            else
                nIndex = m_nAnimIndex;
            // When the normal and selected slots hold the same texture, the selected look comes
            // from enlarging it instead; e.g. scale 1.0 and factor 1.2 draw it 20% larger.
            float fAddSize = m_fScale;
            if (textures[0] == textures[1] && nIndex == 1)
                fAddSize *= m_fChangeSizeOnSelect;
            float fScaleX = 1.0F;
            float fScaleY = 1.0F;
            float fRotate = 0.0F;
            // Layout offsets are added after the button coordinates are multiplied by the screen
            // scale.
            float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
            float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
            if (textures[nIndex] != null)
            {
                // Inside a panel the button is clipped to it and shifted by the panel's current
                // offset; animation tracks, rotation and sprite-grid cells are not applied on this
                // path.
                if (m_ParentPanel != null)
                {
                    m_ParentPanel.Clip();
                    float fStartX = left + width / 2.0F - m_ParentPanel.GetCurrentOffsetX();
                    float fStartY = top + height / 2.0F - m_ParentPanel.GetCurrentOffsetY();
                    // The quad spans the centre plus or minus half the scaled size, times the
                    // screen scale; the texture is rendered only when this call returns a positive
                    // value.
                    if (Graphic2D.CreateClippedGood((fStartX - (width * fAddSize) / 2.0F) * UIScreen.m_fScreenScale + fScreenOffsetX, (fStartY - (height * fAddSize) / 2.0F) * UIScreen.m_fScreenScale + fScreenOffsetY, 0.0F, 0.0F, fScreenOffsetX + ((width * fAddSize) / 2.0F + fStartX) * UIScreen.m_fScreenScale, ((height * fAddSize) / 2.0F + fStartY) * UIScreen.m_fScreenScale + fScreenOffsetY, 1.0F, 1.0F) > 0)
                        Graphic2D.Render(textures[nIndex]);
                    m_ParentPanel.UnClip();
                } else
                {
                    // A running start animation takes priority over the screen's in and idle
                    // animations.
                    if (m_nStartAnimationType >= 0)
                    {
                        // Track keys are 33.33 ms apart, about 30 per second; e.g. start frame 10
                        // after 400 ms gives 10 + 12 = 22, used while inside the track and no more
                        // than m_nAnimationFrames past the start.
                        int nFrame = m_nAnimationStartFrame + (int)(m_nStartAnimationTime / 33.33F);
                        if (nFrame < m_AnimationTranslateX[m_nStartAnimationType].m_arrValues.length && nFrame <= m_nAnimationStartFrame + m_nAnimationFrames)
                        {
                            // The translate tracks overwrite left and top, so the button keeps the
                            // last position they set.
                            left = (int)m_AnimationTranslateX[m_nStartAnimationType].m_arrValues[nFrame];
                            top = (int)m_AnimationTranslateY[m_nStartAnimationType].m_arrValues[nFrame];
                            fScaleX = m_AnimationScaleX[m_nStartAnimationType].m_arrValues[nFrame];
                            fScaleY = m_AnimationScaleY[m_nStartAnimationType].m_arrValues[nFrame];
                            fRotate = m_AnimationRotation[m_nStartAnimationType].m_arrValues[nFrame];
                        } else
                        {
                            // Marks the start animation finished so later draws fall through to
                            // the screen animations.
                            m_nStartAnimationType = -1;
                        }
                    } else
                    if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
                    {
                        // The frame comes from the screen's animation clock, not the button's own
                        // m_nLifeTime.
                        int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33F);
                        left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    } else
                    if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
                    {
                        int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33F);
                        // Idle tracks loop: e.g. with 60 keys, 2100 ms gives frame 63, which wraps
                        // to 3.
                        nFrame %= m_nIdleMaxKeyIndex;
                        if (m_bReadAnim)
                        {
                            left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                            top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        }
                        fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    }
                    // Checked on its own rather than chained to the branches above, so it also
                    // runs after a start-animation step.
                    if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
                    {
                        int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / 33.33F);
                        left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                        fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
                    }
                    // Zero or negative track scales fall back to 1.
                    if (fScaleX <= 0.0F)
                        fScaleX = 1.0F;
                    if (fScaleY <= 0.0F)
                        fScaleY = 1.0F;
                    // Multi-frame textures are a grid read row by row: with 4 columns and 2 rows,
                    // frame 5 is column 1, row 1, giving u 0.25 to 0.5 and v 0.5 to 1.0.
                    if (animData[nIndex].m_nSize > 1)
                    {
                        int nX = m_nCurrentAnimationFrame % animData[nIndex].m_nGridSizeX;
                        int nY = m_nCurrentAnimationFrame / animData[nIndex].m_nGridSizeX;
                        float u1 = (float)nX / animData[nIndex].m_nGridSizeX;
                        float v1 = (float)nY / animData[nIndex].m_nGridSizeY;
                        float u2 = u1 + 1.0F / animData[nIndex].m_nGridSizeX;
                        float v2 = v1 + 1.0F / animData[nIndex].m_nGridSizeY;
                        float fCenterX = left + width / 2.0F;
                        float fCenterY = top + height / 2.0F;
                        // Rotation keys are in degrees and are converted to radians here.
                        Graphic2D.DrawRegionScaleRotateAlpha(textures[nIndex], (fCenterX - (width * fAddSize) / 2.0F) * UIScreen.m_fScreenScale + fScreenOffsetX, (fCenterY - (height * fAddSize) / 2.0F) * UIScreen.m_fScreenScale + fScreenOffsetY, u1, v1, fScreenOffsetX + ((width * fAddSize) / 2.0F + fCenterX) * UIScreen.m_fScreenScale, fScreenOffsetY + ((height * fAddSize) / 2.0F + fCenterY) * UIScreen.m_fScreenScale, u2, v2, (3.1415F * fRotate) / 180F, fScaleX, fScaleY, m_fAlpha);
                    } else
                    {
                        // Single-frame textures use the whole image, UV 0 to 1.
                        float fCenterX = left + width / 2.0F;
                        float fCenterY = top + height / 2.0F;
                        Graphic2D.DrawRegionScaleRotateAlpha(textures[nIndex], fScreenOffsetX + (fCenterX - (width * fAddSize) / 2.0F) * UIScreen.m_fScreenScale, fScreenOffsetY + (fCenterY - (height * fAddSize) / 2.0F) * UIScreen.m_fScreenScale, 0.0F, 0.0F, fScreenOffsetX + ((width * fAddSize) / 2.0F + fCenterX) * UIScreen.m_fScreenScale, fScreenOffsetY + ((height * fAddSize) / 2.0F + fCenterY) * UIScreen.m_fScreenScale, 1.0F, 1.0F, (3.1415F * fRotate) / 180F, fScaleX, fScaleY, m_fAlpha);
                    }
                }
            }
        }
    }

    public void update(int nDeltaTimeInMs)
    {
        super.update(nDeltaTimeInMs);
        if (isVisible)
        {
            // Reset each tick so a state without a multi-frame animation draws cell 0.
            m_nCurrentAnimationFrame = 0;
            // One clock serves every state; it restarts at zero when selection begins or the
            // selected animation ends.
            m_nLifeTime += nDeltaTimeInMs;
            if (!isActive)
            {
                if (animData[2].m_nSize > 1)
                {
                    // Looping branches divide by m_nFrameTime, so it must be nonzero whenever
                    // m_nSize exceeds 1; e.g. 250 ms at 100 ms per frame with 2 frames gives 2 % 2
                    // = 0.
                    m_nCurrentAnimationFrame = m_nLifeTime / animData[2].m_nFrameTime;
                    m_nCurrentAnimationFrame %= animData[2].m_nSize;
                }
            } else
            {
                // Particles advance only while the button is active.
                StepParticles();
                if (isSelected)
                {
                    if (animData[1].m_nSize > 1)
                    {
                        m_nCurrentAnimationFrame = m_nLifeTime / animData[1].m_nFrameTime;
                        m_nCurrentAnimationFrame %= animData[1].m_nSize;
                    }
                } else
                if (m_nAnimIndex == 1)
                {
                    // A zero frame time means the selected animation takes no time: it is over.
                    m_nCurrentAnimationFrame = animData[1].m_nFrameTime > 0 ? m_nLifeTime / animData[1].m_nFrameTime : animData[1].m_nSize;
                    // Past the last selected frame the button returns to the normal slot with a
                    // fresh clock; e.g. 4 frames at 50 ms end at 200 ms.
                    if (m_nCurrentAnimationFrame >= animData[1].m_nSize)
                    {
                        m_nAnimIndex = 0;
                        m_nLifeTime = 0;
                    }
                } else
                if (animData[0].m_nSize > 1)
                {
                    m_nCurrentAnimationFrame = m_nLifeTime / animData[0].m_nFrameTime;
                    m_nCurrentAnimationFrame %= animData[0].m_nSize;
                }
            }        
        }
    }

    /**
     * Reads an int ID, four floats truncated to int for left, top, width and height, then per slot
     * a texture name and four ints (frame count, grid columns, grid rows, frame time), then hands
     * the stream to loadAnimations. Any exception is logged and gives false, keeping the fields
     * already read.
     */
    public boolean loadFrom(DataInputStream dis)
    {
        try
        {
            controllID = dis.readInt();
            left = (int)dis.readFloat();
            top = (int)dis.readFloat();
            width = (int)dis.readFloat();
            height = (int)dis.readFloat();
            for (int i = 0; i < 3; i++)
            {
                String szTextureName = Utils.importString(dis);
                // Names are resolved under /menu/; an empty name leaves that slot's texture as it
                // was.
                if (szTextureName.length() > 0)
                    textures[i] = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
                // Each load replaces all three AnimationData objects, even for slots without a
                // texture.
                animData[i] = new AnimationData();
                animData[i].m_nSize = dis.readInt();
                animData[i].m_nGridSizeX = dis.readInt();
                animData[i].m_nGridSizeY = dis.readInt();
                animData[i].m_nFrameTime = dis.readInt();
            }

            loadAnimations(dis);
            return true;
        }
        catch (Exception e)
        {
            Log.DEBUG_LOG(16, "UIButton loading error!!!");
        }
        return false;
    }
}
