package pr.lib.prapp;

/** Frame-rate display; the game only keeps a field of this type. */
public class PRFps {
}
