/*
 * Runnable that passes the name given to setName on to onSuccess; if setName was never called,
 * onSuccess gets null.
 */
package account.dnalogin;

/**
 * Dna登录成功后任务
 */
public abstract class DnaLoginTask implements Runnable {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public abstract void onSuccess(String name);

    @Override
    public void run() {
        onSuccess(name);
    }
}
