/*
 * Provides a raw animation pose for a given partial-tick time.
 */
package net.welrilio.photon_or_epicfight.animation;

import yesman.epicfight.api.animation.Pose;

public interface RawAnimator {
    Pose photon$getRawAnimationPose(float partialTicks);
}
