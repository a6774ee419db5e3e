/*
 * Holds settings for a fixed set of numbered effects as public mutable fields: a name for each
 * effect, where "none" is the default, and one to four integer values. Callers read and write the
 * fields directly, and the class does no checking.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

public class EffectParams {
    public String effect10Name = "none";
    public String effect11Name = "none";
    public int effect11Value = 0;
    public String effect12Name = "none";
    public String effect14Name = "none";
    public String effect15Name = "none";
    public String effect16Name = "none";
    public String effect17Name = "none";
    public String effect1Name = "none";
    public int effect1ValueA = 0;
    public int effect1ValueB = 0;
    public String effect2Name = "none";
    public int effect2ValueA = 0;
    public int effect2ValueB = 0;
    public String effect3Name = "none";
    public int effect3ValueA = 0;
    public int effect3ValueB = 0;
    public String effect4Name = "none";
    public int effect4ValueA = 0;
    public int effect4ValueB = 0;
    public String effect5Name = "none";
    public int effect5ValueA = 0;
    public int effect5ValueB = 0;
    public String effect6Name = "none";
    public int effect6ValueA = 0;
    public int effect6ValueB = 0;
    public String effect7Name = "none";
    public int effect7ValueA = 0;
    public int effect7ValueB = 0;
    public String effect8Name = "none";
    public int effect8ValueA = 0;
    public int effect8ValueB = 0;
    public String effect9Name = "none";
    public int effect9ValueA = 0;
    public int effect9ValueB = 0;
    public int effect12ValueA = 0;
    public int effect12ValueB = 0;
    public int effect12ValueC = 0;
    public int effect12ValueD = 0;
    public int effect13ValueA = 0;
    public int effect13ValueB = 0;
    public int effect13ValueC = 0;
    public int effect14ValueA = 0;
    public int effect14ValueB = 0;
    public int effect15ValueA = 0;
    public int effect15ValueB = 0;
    public int effect15ValueC = 0;
    public int effect15ValueD = 0;
    public int effect16ValueA = 0;
    public int effect16ValueB = 0;
    public int effect17ValueA = 0;
    public int effect17ValueB = 0;

    /**
     * Returns most names to "none" and clears part of the values. It leaves effect1 and effect2
     * untouched, along with every ValueA outside effects 12 and 13 and effect15ValueC, so callers
     * that rely on those must clear them separately.
     */
    public void reset() {
        this.effect9ValueB = 0;
        this.effect10Name = "none";
        this.effect11Name = "none";
        // effect11Value becomes -1 here, but a newly built object starts at 0, so code comparing
        // against either value treats fresh and reset objects differently.
        this.effect11Value = -1;
        this.effect12Name = "none";
        this.effect12ValueA = 0;
        this.effect12ValueB = 0;
        this.effect12ValueC = 0;
        this.effect12ValueD = 0;
        this.effect16Name = "none";
        this.effect16ValueB = 0;
        this.effect17Name = "none";
        this.effect17ValueB = 0;
        this.effect15Name = "none";
        this.effect15ValueB = 0;
        this.effect15ValueD = 0;
        this.effect3Name = "none";
        this.effect3ValueB = 0;
        this.effect13ValueA = 0;
        this.effect13ValueB = 0;
        this.effect13ValueC = 0;
        this.effect14Name = "none";
        this.effect14ValueB = 0;
        this.effect9Name = "none";
        this.effect8Name = "none";
        this.effect8ValueB = 0;
        this.effect4Name = "none";
        this.effect4ValueB = 0;
        this.effect5Name = "none";
        this.effect5ValueB = 0;
        this.effect6Name = "none";
        this.effect6ValueB = 0;
        this.effect7Name = "none";
        this.effect7ValueB = 0;
    }
}
