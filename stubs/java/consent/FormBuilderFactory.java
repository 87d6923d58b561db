// Stand-in for UMP's form-builder factory: the consent component the form is built from.
package consent;

import consent.form.ConsentController;

public final class FormBuilderFactory {
    public final ConsentController controller;

    public FormBuilderFactory(ConsentController controller) {
        this.controller = controller;
    }
}
