/*
 * Calls the frame's actionAfterShowing each time the watched component becomes visible. Resize,
 * move and hide events keep ComponentAdapter's empty defaults.
 */
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener class for the window
 */
final class FrameShownAdapter extends ComponentAdapter {

    private VmBackupFrame frame;

    FrameShownAdapter(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        frame.actionAfterShowing(e);
    }
}
