// Stand-in for UMP's consent-form load listener.
package consent.form;

public interface FormLoadCallback {
    void onFormLoaded(FormSession form);
}
