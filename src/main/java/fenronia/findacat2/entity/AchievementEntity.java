/*
 * Holds one achievement as an immutable value: its picture resource id, its name, its description,
 * and whether it has been earned, all set once in the constructor.
 */
package fenronia.findacat2.entity;

/**
 * One row of the achievements list.
 */
public class AchievementEntity {
    private final int pictureId;
    private final String name;
    private final String description;
    private final boolean isOpen;

    public AchievementEntity(int pictureId, String name, String description, boolean isOpen) {
        this.pictureId = pictureId;
        this.name = name;
        this.description = description;
        this.isOpen = isOpen;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
