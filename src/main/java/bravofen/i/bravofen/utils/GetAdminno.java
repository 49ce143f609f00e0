package bravofen.i.bravofen.utils;

/**
 * Holder for one admin contact number. A String, null until set.
 */
public class GetAdminno {
    private String admino;

    public String getAdmino() {
        return admino;
    }

    public void setAdmino(String admino) {
        this.admino = admino;
    }
}
