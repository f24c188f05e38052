package GarbeVex;

/** The MailClientEvents under the name a SessionWrapper's listener takes. */
public interface MailListener extends MailClientEvents {
}
