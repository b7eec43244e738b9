// Stand-in for Epic Fight's Pose: an animation pose (only named by the code).
package yesman.epicfight.api.animation;

public class Pose {
}
