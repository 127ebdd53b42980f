/*
 * Lets an object hold a string id and take numeric baby and virtual ids.
 */
package baby.id;

/**
 * 取宝宝ID的接口
 */
public interface BabyIdHolder {
    void setId(String id);

    String getId();

    void setBabyId(long babyId);

    void setBabyVirtualId(long babyVirtualId);
}
