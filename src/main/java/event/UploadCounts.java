package event;

/**
 * Posted on EventBus by UploadService: how many offences, compliances and actions still wait for upload.
 */
public class UploadCounts {
    private final int offences;
    private final int compliances;
    private final int actions;

    public UploadCounts(int offences, int compliances, int actions) {
        this.offences = offences;
        this.compliances = compliances;
        this.actions = actions;
    }

    public int getOffences() {
        return offences;
    }

    public int getCompliances() {
        return compliances;
    }

    public int getActions() {
        return actions;
    }
}
