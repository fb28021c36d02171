package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.FileManager;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class CGDynamicObj
{
    /**
     * Instances come back from the pool without being reset, so this constructor only runs for
     * freshly allocated objects; m_nState starts at its default 0, which is eStop.
     */
    public CGDynamicObj(){
        MatrixF44.MatrixF44_Identity(m_WorldMatrix);
        m_bVisible = 1;
    }
    /**
     * Values for m_nState: Render does nothing in eStop and passes the emitters a frozen-time flag
     * in ePause.
     */
    public static final int eStop = 0;
    public static final int eStart = 1;
    public static final int ePause = 2;
    public static final int eStep = 3;

    /**
     * Layer tags: StepCurrentDynamics updates only objects whose m_nLayer equals the layer it is
     * given. Menu swaps in the UI screen's offset and scale, and World feeds the game camera to
     * the planar object.
     */
    public final static int eLayer_GamePlay = 0;
    public final static int eLayer_Menu = 1;
    public final static int eLayer_World = 2;

    /**
     * Base pool size: 16 dynamic objects, 16<<2 = 64 emitters and 64 of each parameter kind, and
     * 16<<4 = 256 particles. The Delete* methods drop objects once a pool reaches its cap.
     */
    public final static int __CACHE_SIZE__ = 16;

    int m_nState;

    /**
     * Returns 1 on success, or 0 when neither FileManager source opens the file or when any
     * exception is thrown while reading. The stream holds three count-prefixed sections in a fixed
     * order: emitter parameters, particle parameters, emitters.
     */
    public int Load(String szFileName) {
        // Clears earlier content so repeated loads do not pile up; after a failed read the lists
        // keep whatever was read before the exception.
        Destroy();
        InputStream is = null;
        try {
            is = FileManager.OpenFile(szFileName);
            if (is == null)
                is = FileManager.OpenURLFile(szFileName);

            if (is != null) {
                DataInputStream dis = new DataInputStream(is);

                int i = 0, iSize;

                iSize = CGDIS.readInt(dis);
                for (i = 0; i < iSize; i++) {
                    CGEmiterParams pEP = NewEmiterParams();
                    pEP.Load(dis);
                    m_arrEmiterParamsArray.addElement(pEP);
                }

                iSize = CGDIS.readInt(dis);
                for (i = 0; i < iSize; i++) {
                    CGParticleParams pPP = NewParticleParams();
                    pPP.Load(dis);
                    m_arrParticleParamsArray.addElement(pPP);
                }

                // The emitter section has to come after both parameter sections, because each
                // emitter looks up its blocks by name in the lists already filled.
                iSize = CGDIS.readInt(dis);
                for (i = 0; i < iSize; i++) {
                    CGEmiter p = NewEmiter();
                    p.Load(dis);
                    // Connect the parameter blocks.
                    CGEmiterParams pE = FindEmiterParamsByName(p.m_szEmiterParamsName);
                    CGParticleParams pP = FindParticleParamsByName(p.m_szParticleParamsName);
                    // An emitter is kept only when both of its names resolve; otherwise it never
                    // enters m_arrEmitersArray.
                    if (pP != null && pE != null) {
                        p.SetEmiterParams(pE);
                        p.SetParticleParams(pP);
                        m_arrEmitersArray.addElement(p);
                    }
                }

                m_nSelectedIndex = -1;

                // Bezier runs only on the emitters that were linked, after all sections have been
                // read.
                for (i = 0, iSize = m_arrEmitersArray.size(); i < iSize; i++) {
                    m_arrEmitersArray.elementAt(i).Bezier();
                }
            } else {
                return 0;
            }

            return 1;
        } catch (Exception e) {
            Log.DEBUG_LOG(16, "DynamicObj " + szFileName + " loading error!!!");
        } finally {
            // Closes the stream on every path, including the early return 0 and the exception
            // path.
            try { if (is != null) is.close(); } catch (Exception e) {}
        }

        return 0;
    }

    /**
     * From eStop this re-initialises each emitter with its own maximum particle count and gives it
     * the world matrix. From ePause it only resumes, keeping the accumulated time.
     */
    public void Start() {
        if (m_nState == eStop) {
            for (int i = 0; i < m_arrEmitersArray.size(); i++) {
                m_arrEmitersArray.elementAt(i).Initialize(m_arrEmitersArray.elementAt(i).GetMaxParticles());
                m_arrEmitersArray.elementAt(i).SetWorldMatrix(m_WorldMatrix);
                // This reset sits inside the loop, so with no emitters m_dwLastTime keeps its old
                // value.
                m_dwLastTime = 0;
            }
        }

        m_nState = eStart;
    }

    /**
     * Advances one fixed 25 ms frame and stays paused. The state ends as ePause even when Render
     * has just set eStop.
     */
    public void Step() {
        m_nState = eStart;
        Render(25);
        m_nState = ePause;
    }
    /**
     * Sets eStop, so the next Start re-initialises every emitter.
     */
    public void Stop() {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            m_arrEmitersArray.elementAt(i).Stop();
        }

        m_nState = eStop;
    }

    /**
     * Leaves m_nState unchanged. The object keeps rendering until Render counts no emitter with a
     * nonzero flag and sets eStop, and StepCurrentDynamics then reclaims it.
     */
    public void StopWait() {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            m_arrEmitersArray.elementAt(i).StopWait();
        }
    }

    public void Pause() {
        m_nState = ePause;
    }
    public boolean IsStarted() {
        return m_nState == eStart;
    }
    public boolean IsPaused() {
        return m_nState == ePause;
    }
    public boolean IsStoped() {
        return m_nState == eStop;
    }

    /**
     * Returns 1 as soon as any emitter reports a looped type, and 0 for none or no emitters.
     */
    public int IsLooped() {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            if (m_arrEmitersArray.elementAt(i).IsTypeLooped() > 0) {
                return 1;
            }
        }
        return 0;
    }

    public void SetDisplayEmiters(byte bV) {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            m_arrEmitersArray.elementAt(i).SetDisplayEmiter(bV);
        }
    }

    /**
     * Reads only the first emitter and returns 0 when there are none.
     */
    public byte GetDisplayEmiters() {
        return m_arrEmitersArray.size() > 0
                ? m_arrEmitersArray.elementAt(0).IsDisplayedEmiter() : 0;
    }

    /**
     * Copies into the object's own matrix, then hands m_WorldMatrix rather than the caller's
     * matrix to each emitter, so the caller may reuse its matrix afterwards.
     */
    public void SetWorldMatrix(MatrixF44 mat) {
        MatrixF44.MatrixF44_Copy(mat, m_WorldMatrix);

        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            m_arrEmitersArray.elementAt(i).SetWorldMatrix(m_WorldMatrix);
        }
    }

    /**
     * Elements 12 to 14 hold the translation. These setters touch only this object's matrix; the
     * emitters receive it on the next Render, which re-applies the matrix each frame.
     */
    public void SetPosX(float x) {
        m_WorldMatrix.a[12] = x;
    }

    public float GetPosX() {
        return (m_WorldMatrix.a[12]);
    }

    public void SetPosY(float y) {
        m_WorldMatrix.a[13] = y;
    }
    public float GetPosY() {
        return (m_WorldMatrix.a[13]);
    }

    public void SetPosZ(float z) {
        m_WorldMatrix.a[14] = z;
    }
    public float GetPosZ() {
        return (m_WorldMatrix.a[14]);
    }

    /**
     * Adds an emitter with its own new pair of parameter blocks. Each name copies the last one in
     * its list and appends "*", so blocks are named E, E*, E** and P, P*, P**. The emitter name is
     * built from the previous last emitter's name and "*".
     */
    public void AddEmiter() {
        CGEmiterParams pEP = NewEmiterParams();
        if (m_arrEmiterParamsArray.size() == 0) {
            pEP.m_szName = "E";
        } else {
            pEP.m_szName = m_arrEmiterParamsArray.elementAt(m_arrEmiterParamsArray.size() - 1).m_szName;
            pEP.m_szName += "*";
        }
        m_arrEmiterParamsArray.addElement(pEP);

        CGParticleParams pPP = NewParticleParams();
        if (m_arrParticleParamsArray.size() == 0) {
            pPP.m_szName = "P";
        } else {
            pPP.m_szName = m_arrParticleParamsArray.elementAt(m_arrParticleParamsArray.size() - 1).m_szName;
            pPP.m_szName += "*";
        }

        m_arrParticleParamsArray.addElement(pPP);

        CGEmiter p = NewEmiter();
        m_arrEmitersArray.addElement(p);
        p.SetEmiterParams(pEP);
        p.SetParticleParams(pPP);

        if (m_arrEmitersArray.size() == 1) {
            p.SetName("G", "");
        } else {
            p.SetName(m_arrEmitersArray.elementAt(m_arrEmitersArray.size() - 2).GetName(), "*");
        }
    }
    /**
     * The valid index guarantees at least one emitter existed before the append, so size()-2 is
     * the previous last emitter. The copy shares no parameter lists with this object beyond what
     * CopyFrom provides.
     */
    public void AddEmiterCopyFrom(int nIndex) {
        if (nIndex >= 0 && nIndex < m_arrEmitersArray.size()) {
            CGEmiter p = NewEmiter();
            m_arrEmitersArray.addElement(p);

            p.SetName(m_arrEmitersArray.elementAt(m_arrEmitersArray.size() - 2).GetName(), "*");

            p.CopyFrom(m_arrEmitersArray.elementAt(nIndex));
        }
    }

    /**
     * Only drops the list entry; the emitter is neither destroyed nor pooled, and its parameter
     * blocks stay in their lists.
     */
    public void RemoveEmiter(int nIndex) {
        if (nIndex >= 0 && nIndex < m_arrEmitersArray.size()) {
            m_arrEmitersArray.removeElementAt(nIndex);
        }
    }

    public CGEmiter GetEmiter(int nIndex) {
        if (nIndex >= 0 && nIndex < m_arrEmitersArray.size()) {
            return m_arrEmitersArray.elementAt(nIndex);
        }
        return null;
    }

    public int GetEmitersSize() {
        return m_arrEmitersArray.size();
    }
    /**
     * An out-of-range index clears the selection to -1 rather than leaving the old one.
     */
    void SelectEmiter(int nIndex) {
        if (nIndex >= 0 && nIndex < m_arrEmitersArray.size()) {
            m_nSelectedIndex = nIndex;
        } else {
            m_nSelectedIndex = -1;
        }
    }

    CGEmiter GetSelectedEmiter() {
        if (m_nSelectedIndex >= 0 && m_nSelectedIndex < m_arrEmitersArray.size()) {
            return m_arrEmitersArray.elementAt(m_nSelectedIndex);
        }
        return null;
    }

    public int EmiterUp(int nIndex)
    {
        return -1;
    }
    public int EmiterDown(int nIndex)
    {
        return -1;
    }
    /**
     * Raises the planar object's active flag before rendering.
     */
    public void Update(int nDeltaTimeInMs) {
        CGParticlePlanarObject.m_nActive = 1;
        Render(nDeltaTimeInMs);
    }
    /**
     * Returns early when invisible or stopped. In ePause the emitters are still updated, but with
     * the frozen-time flag and an unchanged m_dwLastTime.
     */
    public void Render(int nDeltaTimeInMs) {
        if (m_bVisible == 0 || m_nState == eStop) {
            return;
        }

        char bNotUpdateTime = 0;
        if (m_nState == ePause) {
            bNotUpdateTime = 1;
        } else {
            // m_dwLastTime is total milliseconds since Start, not a per-frame delta. For example,
            // three 25 ms frames hand the emitters 25, 50 and then 75.
            m_dwLastTime += nDeltaTimeInMs;
        }

        // Re-applying the object's own matrix each frame pushes any SetPos* or SetPosition change
        // through to every emitter.
        if (IsLooped() > 0) {
            SetWorldMatrix(m_WorldMatrix);
        } else {
            SetWorldMatrix(m_WorldMatrix);
        }

        // Count the emiters that are still active; the object stops when none are left.
        int nNr = 0;
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            CGEmiter p = m_arrEmitersArray.elementAt(i);
            if (p.GetFlag() != 0) {
                p.Update(m_dwLastTime, (byte) (bNotUpdateTime > 0 ? 1 : 0));
                nNr++;
            }
        }
        if (nNr == 0)
        {
            m_nState = eStop;
        }
    }
    /**
     * Emitters are destroyed and returned to the pool. Parameter blocks are pooled only when the
     * template flag is set; otherwise the lists are just cleared. m_szTemplateName, the matrix and
     * m_dwLastTime are left as they are.
     */
    public void Destroy()
    {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            CGEmiter pE = m_arrEmitersArray.elementAt(i);
            if (pE != null) {
                pE.Destroy();
                DeleteEmiter(pE);
            }
        }
        m_arrEmitersArray.removeAllElements();

        if (GetTemplateFlag() > 0) {
            for (int i = 0; i < m_arrEmiterParamsArray.size(); i++) {
                CGEmiterParams pEP = m_arrEmiterParamsArray.elementAt(i);
                if (pEP != null)
                    DeleteEmiterParams(pEP);
            }
            m_arrEmiterParamsArray.removeAllElements();

            for (int i = 0; i < m_arrParticleParamsArray.size(); i++) {
                if (m_arrParticleParamsArray.elementAt(i) != null)
                    DeleteParticleParams(m_arrParticleParamsArray.elementAt(i));
            }
            m_arrParticleParamsArray.removeAllElements();
        } else {
            m_arrEmiterParamsArray.removeAllElements();
            m_arrParticleParamsArray.removeAllElements();
        }

        m_nState = eStop;
        m_nSelectedIndex = -1;
        // Clearing the flag here means Load yields a non-template, and CreateDynamicObjectTemplate
        // sets the flag again after loading.
        m_bIsTemplate = 0;

        m_nLayer = 0;
        m_bVisible = 1;
    }

    public int GetEmiterParamsSize() {
        return m_arrEmiterParamsArray.size();
    }
    CGEmiterParams GetEmiterParams(int index) {
        if (index >= 0 && index < m_arrEmiterParamsArray.size()) {
            return m_arrEmiterParamsArray.elementAt(index);
        }
        return null;
    }
    int GetParticleParamsSize() {
        return m_arrParticleParamsArray.size();
    }
    CGParticleParams GetParticleParams(int index) {
        if (index >= 0 && index < m_arrParticleParamsArray.size()) {
            return m_arrParticleParamsArray.elementAt(index);
        }

        return null;
    }

    /**
     * Interned references compared with == match exactly when the strings are equal. The first
     * match wins among duplicate names, and a null name on either side throws.
     */
    public CGEmiterParams FindEmiterParamsByName(String sName) {
        for (int i = 0; i < m_arrEmiterParamsArray.size(); i++) {
            if (sName.intern() == m_arrEmiterParamsArray.elementAt(i).m_szName.intern()) {
                return m_arrEmiterParamsArray.elementAt(i);
            }
        }

        return null;
    }

    public CGParticleParams FindParticleParamsByName(String sName) {
        for (int i = 0; i < m_arrParticleParamsArray.size(); i++) {
            if (sName.intern() == m_arrParticleParamsArray.elementAt(i).m_szName.intern()) {
                return m_arrParticleParamsArray.elementAt(i);
            }
        }

        return null;
    }

    /**
     * Copies only the emitters through CopyFrom. After the Destroy both parameter lists stay
     * empty, and the name, matrix, layer and visibility are not taken from the source; callers
     * such as CreateDynamicObject and AddToCurrentDynamics set layer, name and matrix themselves.
     */
    public void Clone(CGDynamicObj pSrcObject) {
        Destroy();

        int nSize = pSrcObject.GetEmitersSize();
        for (int i = 0; i < nSize; i++) {

            CGEmiter p = NewEmiter();
            p.CopyFrom(pSrcObject.GetEmiter(i));

            m_arrEmitersArray.addElement(p);

        }
    }
    public void SetTemplateName(String templateName) {
        m_szTemplateName = templateName;
    }
    public String GetTemplateName() {
        return m_szTemplateName;
    }
    public void SetTemplateFlag(char bTemplate) {
        m_bIsTemplate = bTemplate;
    }
    public char GetTemplateFlag() {
        return m_bIsTemplate;
    }

    public void PrepareTextures() {
        for (int i = 0; i < m_arrEmitersArray.size(); i++) {
            m_arrEmitersArray.elementAt(i).PrepareTexture();
        }
    }

    public void SetVisible(char bVisible) {
        m_bVisible = bVisible;
    }
    public char GetVisible() {
        return m_bVisible;
    }

    public void SetInitMatrix() {
        MatrixF44.MatrixF44_Identity(m_WorldMatrix);
    }

// Set translation.
    public void SetPosition(float x, float y, float z) {
        m_WorldMatrix.a[12] = x;
        m_WorldMatrix.a[13] = y;
        m_WorldMatrix.a[14] = z;
    }

    /**
     * Empties every pool and refills it to its cap. Without this call the New* methods allocate
     * fresh objects each time.
     */
    public static void Initialize() {
        ClearDynamicObjectsCacheArray();
        ClearEmiterParamsCacheArray();
        ClearParticleParamsCacheArray();
        ClearEmitersCacheArray();
        ClearParticlesCacheArray();

        // Pre-allocate the pooled dynamic objects.
        for (int i = 0; i < __CACHE_SIZE__; i++) {
            CGDynamicObj pDO = new CGDynamicObj();
            m_DynamicObjectsCacheArray.addElement(pDO);
        }

        // alloc cache for emiters & particles
        for (int i = 0; i < __CACHE_SIZE__ << 2; i++) {
            CGEmiterParams pEP = new CGEmiterParams();
            m_EmiterParamsCacheArray.addElement(pEP);

            CGParticleParams pPP = new CGParticleParams();
            m_ParticleParamsCacheArray.addElement(pPP);
        }

        for (int i = 0; i < __CACHE_SIZE__ << 2; i++) {
            CGEmiter pE = new CGEmiter();
            m_EmitersCacheArray.addElement(pE);
        }

        for (int i = 0; i < __CACHE_SIZE__ << 4; i++) {
            CGParticle pP = new CGParticle();
            m_ParticlesCacheArray.addElement(pP);
        }
    }
    /**
     * Empties the pools and clears the planar object; templates and the running list are not
     * touched. StepCurrentDynamics needs a planar object again before it meets any non-stopped
     * object.
     */
    public static void Uninitialize() {
        ClearDynamicObjectsCacheArray();
        ClearEmiterParamsCacheArray();
        ClearParticleParamsCacheArray();
        ClearEmitersCacheArray();
        ClearParticlesCacheArray();

        m_pParticlePlanarObject = null;
    }

    /**
     * On success the object is flagged as a template, so its Destroy pools its parameter blocks,
     * and it is registered under szTemplateName with its textures prepared. On failure it goes
     * back to the pool and null is returned.
     */
    public static CGDynamicObj CreateDynamicObjectTemplate(String szFileName, String szTemplateName) {
        CGDynamicObj pNew = NewDynamicObject();
        if (pNew.Load(szFileName) > 0) {
            pNew.SetTemplateFlag((char) 1);
            pNew.SetTemplateName(szTemplateName);
            m_TemplatesMap.addElement(pNew);

            pNew.PrepareTextures();
        } else {
            DeleteDynamicObject(pNew);
            pNew = null;
        }

        return pNew;
    }

    public static void PrepareTemplates() {
    }

    /**
     * Templates go back to the pool without Destroy; their content is only cleared when a later
     * Load or Clone calls Destroy on the reused object.
     */
    public static void ClearTemplatesMap() {
        for (int i = 0; i < m_TemplatesMap.size(); i++) {
            CGDynamicObj pDO = m_TemplatesMap.elementAt(i);
            DeleteDynamicObject(pDO);
        }
        m_TemplatesMap.removeAllElements();
    }

    /**
     * Resets the current global scale to its first recorded value on either layer. Returns null
     * when dynamics are disabled or no template has that name.
     */
    public static CGDynamicObj CreateDynamicObject(String szTemplateName, int nLayer) {
        CGDynamicObj pT, pNew = null;
        if (nLayer == eLayer_Menu) {
            m_fGlobalScale = m_fInitGlobalScale;
        } else {
            m_fGlobalScale = m_fInitGlobalScale;
        }

        if (Platform.m_bDynamicsEnabled) {
            if ((pT = FindInTemplates(szTemplateName)) != null) {
                pNew = NewDynamicObject();
                pNew.Clone(pT);
                pNew.m_nLayer = nLayer;

            }
        }
        return pNew;
    }

    public static CGDynamicObj FindInTemplates(String szTemplateName) {
        int nS = m_TemplatesMap.size();
        for (int i = 0; i < nS; i++) {
            if (m_TemplatesMap.elementAt(i).GetTemplateName().intern() == szTemplateName.intern()) {
                return m_TemplatesMap.elementAt(i);
            }
        }

        return null;
    }

    /**
     * Takes the last pooled object, or allocates a new one when the pool is empty. Pooled objects
     * keep their old content, so callers must Load or Clone, both of which call Destroy first.
     */
    public static CGDynamicObj NewDynamicObject() {
        CGDynamicObj pDyObj;
        int nSize = m_DynamicObjectsCacheArray.size();
        if (nSize > 0) {
            pDyObj = m_DynamicObjectsCacheArray.elementAt(nSize - 1);
            m_DynamicObjectsCacheArray.removeElementAt(nSize - 1);
        } else {
            pDyObj = new CGDynamicObj();
        }
        return pDyObj;
    }
    /**
     * Returns the object to the pool only while the pool holds fewer than 16 entries. Nothing
     * stops the same object from being added twice.
     */
    public static void DeleteDynamicObject(CGDynamicObj pDO) {
        if (m_DynamicObjectsCacheArray.size() < __CACHE_SIZE__) {
            m_DynamicObjectsCacheArray.addElement(pDO);
        }
    }

    /**
     * Returns null when dynamics are disabled, the name is empty, or no template matches. The
     * shared g_Matrix1 serves as scratch space, which is harmless because SetWorldMatrix copies it
     * before Start.
     */
    public static CGDynamicObj AddToCurrentDynamics(String szTemplateName,
                                                    float x, float y, float z, int nLayer) {
        if (!Platform.m_bDynamicsEnabled) {
            return null;
        }

        if (szTemplateName.length() == 0) {
            return null;
        }

        CGDynamicObj pDO = CreateDynamicObject(szTemplateName, nLayer);
        if (pDO != null)
        {
            pDO.SetTemplateName(szTemplateName);

            MatrixF44 mat = MatrixF44.g_Matrix1;
            MatrixF44.MatrixF44_Identity(mat);
            mat.a[12] = x;
            mat.a[13] = y;
            mat.a[14] = z;

            pDO.SetWorldMatrix(mat);
            pDO.Start();
            m_CurrentDynamicsArray.addElement(pDO);
        } else {
            pDO = null;
        }

        return pDO;
    }

    /**
     * Starts and appends with no layer, enabled-state or duplicate check; the object keeps
     * whatever m_nLayer it already had.
     */
    public static void AddToCurrentDynamics(CGDynamicObj pDO) {
        pDO.Start();
        m_CurrentDynamicsArray.addElement(pDO);
    }

    /**
     * Walks backwards so removeElementAt does not shift entries still to be visited.
     */
    public static void StopCurrentDynamics() {
        int nS = m_CurrentDynamicsArray.size();
        for (int i = nS - 1; i >= 0; i--) {
            m_CurrentDynamicsArray.elementAt(i).Stop();

            DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));

            m_CurrentDynamicsArray.removeElementAt(i);
        }
    }

    /**
     * Pools every running object without calling Stop on it.
     */
    public static void ClearCurrentDynamics() {
        int nS = m_CurrentDynamicsArray.size();
        for (int i = nS - 1; i >= 0; i--) {
            DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
        }

        m_CurrentDynamicsArray.removeAllElements();
    }

    /**
     * Temporarily replaces the game's screen offset and scale for the menu layer, then restores
     * the saved values so the game view is unaffected. A stopped object is reclaimed only during
     * the step for its own layer.
     */
    public static void StepCurrentDynamics(int nDeltaTimeInMs, int nLayer) {
        float fSavedOffsetX = Game.m_fScreenOffsetX,
                fSavedOffsetY = Game.m_fScreenOffsetY,
                fSavedScale = Game.m_fScreenScale;

        if (nLayer == eLayer_Menu) {
            m_fGlobalScale = m_fInitGlobalScale;

            Game.m_fScreenOffsetX = UIScreen.GetCurrentScreen().m_fScreenOffsetX;
            Game.m_fScreenOffsetY = UIScreen.GetCurrentScreen().m_fScreenOffsetY;
            Game.m_fScreenScale = UIScreen.m_fScreenScale;
        } else {
            m_fGlobalScale = m_fInitGlobalScale;
        }

        int nS = m_CurrentDynamicsArray.size();
        // The backward walk keeps the removal at index i from skipping the next entry.
        for (int i = nS - 1; i >= 0; i--) {
            CGDynamicObj pDO = m_CurrentDynamicsArray.elementAt(i);
            if (pDO.m_nLayer == nLayer) {
                if (pDO.IsStoped()) {
                    DeleteDynamicObject(pDO);
                    m_CurrentDynamicsArray.removeElementAt(i);
                } else {
                    if (nLayer == eLayer_World) {
                        m_pParticlePlanarObject.SetCameraXY(Game.m_fCameraX, Game.m_fCameraY);
                    } else {
                        m_pParticlePlanarObject.SetCameraXY(0.0f, 0.0f);
                    }
                    pDO.Update(nDeltaTimeInMs);
                }
            }
        }

        Game.m_fScreenOffsetX = fSavedOffsetX;
        Game.m_fScreenOffsetY = fSavedOffsetY;
        Game.m_fScreenScale = fSavedScale;

    }
    /**
     * With bWait > 0 the emitters are allowed to finish, and the object stays listed until
     * StepCurrentDynamics finds it stopped. Otherwise it is stopped, pooled and removed at once.
     * Only the first match is handled.
     */
    public static void RemoveFromCurrentDynamics(CGDynamicObj pDO, char bWait) {
        int nS = m_CurrentDynamicsArray.size();
        for (int i = 0; i < nS; i++) {
            if (m_CurrentDynamicsArray.elementAt(i) == pDO) {
                if (bWait > 0) {
                    m_CurrentDynamicsArray.elementAt(i).StopWait();
                } else {
                    m_CurrentDynamicsArray.elementAt(i).Stop();

                    DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
                    m_CurrentDynamicsArray.removeElementAt(i);
                }
                break;
            }
        }
    }

    /**
     * Matches on template name and returns the first running instance found.
     */
    public static CGDynamicObj FindInCurrentDynamics(String pName) {
        int nS = m_CurrentDynamicsArray.size();
        for (int i = 0; i < nS; i++) {
            if (m_CurrentDynamicsArray.elementAt(i).m_szTemplateName.intern() == pName.intern()) {
                return m_CurrentDynamicsArray.elementAt(i);
            }
        }

        return null;
    }
    public static boolean FindInCurrentDynamics(CGDynamicObj pDO) {
        int nS = m_CurrentDynamicsArray.size();
        for (int i = 0; i < nS; i++) {
            if (m_CurrentDynamicsArray.elementAt(i) == pDO) {
                return true;
            }
        }

        return false;
    }


    public static CGParticlePlanarObject GetParticlePlanarObject() {
        return m_pParticlePlanarObject;
    }
    public static void SetParticlePlanarObject(CGParticlePlanarObject pO) {
        m_pParticlePlanarObject = pO;
    }

    /**
     * The object's own transform; emitters are given this instance rather than a caller's matrix.
     */
    protected MatrixF44 m_WorldMatrix = new MatrixF44();
    Vector<CGEmiter> m_arrEmitersArray = new Vector<CGEmiter>();
    Vector<CGEmiterParams> m_arrEmiterParamsArray = new Vector<CGEmiterParams>();
    Vector<CGParticleParams> m_arrParticleParamsArray = new Vector<CGParticleParams>();

    /**
     * Milliseconds accumulated by Render since the last Start from eStop.
     */
    public int m_dwLastTime;

    /**
     * Nonzero marks a template, whose Destroy returns parameter blocks to their pools.
     */
    char m_bIsTemplate;
    int m_nSelectedIndex = -1;

    String m_szTemplateName;
    char m_bVisible;
    int m_nLayer;

    /**
     * The first call made while the initial value is still 0 fixes that initial value; later calls
     * change only the current scale. For example, SetGlobalScale(2) and then (3) leave initial 2
     * and current 3, and the next CreateDynamicObject or StepCurrentDynamics sets current back to
     * 2.
     */
    public static void SetGlobalScale(float f) {
        if(m_fInitGlobalScale == 0.0f)
            m_fInitGlobalScale = f;
        m_fGlobalScale = f;
    }
    public static float GetGlobalScale() {
        return m_fGlobalScale;
    }

    private static float m_fGlobalScale;
    private static CGParticlePlanarObject m_pParticlePlanarObject;
    private static float m_fInitGlobalScale = 0.0f;

    // loaded templates
    private static Vector<CGDynamicObj> m_TemplatesMap = new Vector<CGDynamicObj>();

    private static Vector<CGDynamicObj> m_DynamicObjectsCacheArray = new Vector<CGDynamicObj>();
///////////////////////////////////////////////////////////////////////////////////////////

    static void InitFromFolder() {
    }
    static int GetTemplatesSize() {
        return m_TemplatesMap.size();
    }
    static CGDynamicObj GetTemplate(int i) {
        return m_TemplatesMap.elementAt(i);
    }

    ///run time
    private static Vector<CGDynamicObj> m_CurrentDynamicsArray = new Vector<CGDynamicObj>();
/////////////////////////////////////////////////////////////////////////////////////////////

    // Caches

    /// caches for dynamic objects
    private static Vector<CGEmiterParams> m_EmiterParamsCacheArray = new Vector<CGEmiterParams>();
    private static Vector<CGParticleParams> m_ParticleParamsCacheArray = new Vector<CGParticleParams>();
    private static Vector<CGEmiter> m_EmitersCacheArray = new Vector<CGEmiter>();

    private static Vector<CGParticle> m_ParticlesCacheArray = new Vector<CGParticle>();

    /**
     * Pooled emitters are re-enabled for display, and NewParticle resets pooled particles. Both
     * parameter getters below hand back pooled blocks unreset, so callers Load into them or assign
     * their fields.
     */
    public static CGEmiter NewEmiter() {
        CGEmiter pE;
        int nSize = m_EmitersCacheArray.size();
        if (nSize > 0) {
            pE = m_EmitersCacheArray.elementAt(nSize - 1);
            m_EmitersCacheArray.removeElementAt(nSize - 1);
            pE.SetDisplay((byte) 1);
        } else {
            pE = new CGEmiter();
        }
        return pE;
    }
    public static CGParticle NewParticle() {
        CGParticle pP;
        int nSize = m_ParticlesCacheArray.size();
        if (nSize > 0) {
            pP = m_ParticlesCacheArray.elementAt(nSize - 1);
            m_ParticlesCacheArray.removeElementAt(nSize - 1);
            pP.Reset();
        } else {
            pP = new CGParticle();
        }
        return pP;
    }
    public static CGEmiterParams NewEmiterParams() {
        CGEmiterParams pEP;
        int nSize = m_EmiterParamsCacheArray.size();
        if (nSize > 0) {
            pEP = m_EmiterParamsCacheArray.elementAt(nSize - 1);
            m_EmiterParamsCacheArray.removeElementAt(nSize - 1);
        } else {
            pEP = new CGEmiterParams();
        }
        return pEP;
    }
    public static CGParticleParams NewParticleParams() {
        CGParticleParams pPP;
        int nSize = m_ParticleParamsCacheArray.size();
        if (nSize > 0) {
            pPP = m_ParticleParamsCacheArray.elementAt(nSize - 1);
            m_ParticleParamsCacheArray.removeElementAt(nSize - 1);
        } else {
            pPP = new CGParticleParams();
        }
        return pPP;
    }
    /**
     * Each Delete* adds to its pool only below its cap (64 for parameters and emitters, 256 for
     * particles) and ignores duplicates.
     */
    public static void DeleteEmiterParams(CGEmiterParams pEP) {
        if (m_EmiterParamsCacheArray.size() < __CACHE_SIZE__ << 2) {
            m_EmiterParamsCacheArray.addElement(pEP);
        }
    }
    public static void DeleteParticleParams(CGParticleParams pPP) {
        if (m_ParticleParamsCacheArray.size() < __CACHE_SIZE__ << 2) {
            m_ParticleParamsCacheArray.addElement(pPP);
        }
    }
    public static void DeleteEmiter(CGEmiter pE) {
        if (m_EmitersCacheArray.size() < __CACHE_SIZE__ << 2) {
            m_EmitersCacheArray.addElement(pE);
        }
    }
    public static void DeleteParticle(CGParticle pP) {
        if (m_ParticlesCacheArray.size() < __CACHE_SIZE__ << 4) {
            m_ParticlesCacheArray.addElement(pP);
        }
    }
    /**
     * These clearing methods drop pooled references without destroying anything; later New* calls
     * allocate fresh objects until Initialize refills the pools.
     */
    public static void ClearDynamicObjectsCacheArray() {
        m_DynamicObjectsCacheArray.removeAllElements();
    }
    public static void ClearEmiterParamsCacheArray() {
        m_EmiterParamsCacheArray.removeAllElements();
    }
    public static void ClearParticleParamsCacheArray() {
        m_ParticleParamsCacheArray.removeAllElements();
    }
    public static void ClearEmitersCacheArray() {
        m_EmitersCacheArray.removeAllElements();
    }
    public static void ClearParticlesCacheArray() {
        m_ParticlesCacheArray.removeAllElements();
    }
}
