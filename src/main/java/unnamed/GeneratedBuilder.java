package unnamed;

/**
 * Edits a mutable instance and freezes it on build. After that, ensureMutable copies before any
 * further change.
 */
public abstract class GeneratedBuilder implements Cloneable{
    public final uo0 defaultInstance;
    public uo0 instance;
    
    public GeneratedBuilder(uo0 defInstance) {
        this.defaultInstance = defInstance;
        // g() being true marks a mutable instance, which is rejected as a default.
        if (defInstance.g()) {
            t.g("Default instance must be immutable.");
            throw null;
        }
        this.instance = defInstance.i();
    }

    public final uo0 build() {
        uo0 build = buildPartial();
        // Throws sf2 when the result fails the uo0.f check. buildPartial skips that check.
        if (!uo0.f(build, true)) {
            throw new sf2();
        } 
        return build;
    }

    public final uo0 buildPartial() {
        // An instance that is already frozen is returned unchanged.
        if (!this.instance.g()) {
            return this.instance;
        } 
        uo0 currentInstance = this.instance;
        tn1.c.a(currentInstance.getClass()).b(currentInstance);
        currentInstance.h();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!this.instance.g()) {
            // copies the current state into a fresh mutable instance
            uo0 newInstance = this.defaultInstance.i();
            uo0 oldInstance = this.instance;
            tn1.c.a(newInstance.getClass()).a(newInstance, oldInstance);
            this.instance = newInstance;
        } 
    }

    @Override
    public final Object clone() {
        GeneratedBuilder generatedBuilder = (GeneratedBuilder) this.defaultInstance.c(ro0.NEW_BUILDER);
        // The frozen instance is shared with the clone. Each side copies it on its next
        // ensureMutable.
        generatedBuilder.instance = this.buildPartial();
        return generatedBuilder;
    }
}
