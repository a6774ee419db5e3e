package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.widget.ImageView;

public class MakeupStudio extends Activity {
    ImageView Teethwhite, LipColor;
    ImageView smoother, foundation, bluse, contour, facepain, faceshape, noise, blamish, shine;
    ImageView eyeliner, eyeleshesh, eyeshadow, eyeebrow, eyecolor, eyebeg, eyetuner, eyebriten, eyelid, redeye;
    ImageView hairstyle, haircolor;
    ImageView hairband, nackless, eyewhere, earring, hat;


    /**
     * Marks one tool button in a group as pressed and resets every other button in that same group
     * to its unpressed background. parentID picks the group: 0 lips/teeth, 1 face, 2 eyes, 3 hair,
     * 4 accessories. childID picks the button inside it. Only the chosen group is touched, so
     * buttons in the other groups keep whatever background they had. An unmatched parentID or
     * childID changes nothing. Every view in the chosen group must already be assigned before this
     * is called, or the first setBackgroundResource throws a NullPointerException.
     */
    public void subSetPressUnpress(int parentID, int childID) {
        // Group 0 has two buttons: childID 0 is LipColor and 1 is Teethwhite.
        if (parentID == 0) {
            // Each branch sets both views, so exactly one shows as pressed after the call.
            if (childID == 0) {
                LipColor.setBackgroundResource(R.drawable.lipcolor_presed);
                Teethwhite.setBackgroundResource(R.drawable.teetwhitener_unpresed);
            } else if (childID == 1) {
                LipColor.setBackgroundResource(R.drawable.lipcolor_unpresed);
                Teethwhite.setBackgroundResource(R.drawable.teetwhitener_presed);
            }
        } else if (parentID == 1) {
            // Group 1 has nine buttons, indexed in the order the fields are declared: 0 smoother,
            // 1 foundation, 2 bluse, 3 contour, 4 facepain, 5 faceshape, 6 noise, 7 blamish, 8
            // shine. Every branch resets all nine. This clears the button pressed earlier without
            // tracking which one it was. A new button added to this group needs an unpressed line
            // in every existing branch, plus its own branch.
            if (childID == 0) {
                // childID 0: only smoother is pressed.
                smoother.setBackgroundResource(R.drawable.smoother_presed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 1) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                // childID 1: only foundation is pressed.
                foundation.setBackgroundResource(R.drawable.foundation1_presed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 2) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                // childID 2: only bluse is pressed.
                bluse.setBackgroundResource(R.drawable.blus_presed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 3) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                // childID 3: only contour is pressed.
                contour.setBackgroundResource(R.drawable.contour_presed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 4) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                // childID 4: only facepain is pressed.
                facepain.setBackgroundResource(R.drawable.facepaint_presed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 5) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                // childID 5: only faceshape is pressed.
                faceshape.setBackgroundResource(R.drawable.faceshape_presed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 6) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                // childID 6: only noise is pressed.
                noise.setBackgroundResource(R.drawable.nose_presed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 7) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                // childID 7: only blamish is pressed. Its drawable name is spelled differently
                // from the unpressed one used in the other branches, so both resources are needed.
                blamish.setBackgroundResource(R.drawable.blemish1_presed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 8) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                bluse.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                // childID 8: only shine is pressed. Any childID of 9 or more falls through and
                // leaves the face group as it was.
                shine.setBackgroundResource(R.drawable.shine_presed);
            }
        } else if (parentID == 2) {
            // Group 2 has ten buttons, 0 to 9: eyeliner, eyeleshesh, eyeshadow, eyeebrow,
            // eyecolor, eyebeg, eyetuner, eyebriten, eyelid, redeye. As with the face group, every
            // branch writes all ten views.
            if (childID == 0) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);


            } else if (childID == 1) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_presed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 2) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                // The pressed eyeshadow drawable has a different name stem from the unpressed one
                // that the other branches use. Renaming either resource means updating every
                // branch that references it.
                eyeshadow.setBackgroundResource(R.drawable.eyeshadow_presed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 3) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                // childID 3: only eyeebrow is pressed.
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_presed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 4) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                // childID 4: only eyecolor is pressed.
                eyecolor.setBackgroundResource(R.drawable.eyecolor_presed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 5) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                // childID 5: only eyebeg is pressed.
                eyebeg.setBackgroundResource(R.drawable.eyebag_presed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 6) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                // childID 6: only eyetuner is pressed.
                eyetuner.setBackgroundResource(R.drawable.eyetuner_presed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 7) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                // childID 7: only eyebriten is pressed.
                eyebriten.setBackgroundResource(R.drawable.brighten_presed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 8) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                // childID 8: only eyelid is pressed.
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 9) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                // childID 9 is the last index in the eye group. Anything higher leaves it
                // unchanged.
                redeye.setBackgroundResource(R.drawable.redeye_presed);
            }
        } else if (parentID == 3) {
            // Group 3 has two buttons: 0 hairstyle and 1 haircolor.
            if (childID == 0) {
                hairstyle.setBackgroundResource(R.drawable.hairstyle_presed);
                haircolor.setBackgroundResource(R.drawable.haircolor_unpresed);
            } else if (childID == 1) {
                // The unpressed hairstyle background here comes from a drawable whose name differs
                // from the pressed one set for childID 0.
                hairstyle.setBackgroundResource(R.drawable.hair1_unpresed);
                haircolor.setBackgroundResource(R.drawable.haircolor_presed);
            }
        } else if (parentID == 4) {
            // Group 4 has five buttons, 0 to 4: hairband, nackless, eyewhere, earring, hat. Each
            // branch writes all five views, so only the selected one shows as pressed.
            if (childID == 0) {
                hairband.setBackgroundResource(R.drawable.headband_presed);
                nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 1) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                nackless.setBackgroundResource(R.drawable.necklace_presed);
                eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 2) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewhere.setBackgroundResource(R.drawable.eyewear_presed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 3) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_presed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 4) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                // childID 4 is the last accessory index. Values above it leave the group
                // unchanged.
                hat.setBackgroundResource(R.drawable.hat_presed);
            }
        }
    }
}
