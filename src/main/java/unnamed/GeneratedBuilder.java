/*
 * Builds a message by editing one mutable instance derived from an immutable default. buildPartial
 * freezes the working instance in place and returns it, so later edits need ensureMutable to copy
 * that frozen state into a fresh mutable instance first. build adds the initialization check, and
 * clone hands the frozen result to a new builder obtained from the default.
 */
package unnamed;

public abstract class GeneratedBuilder implements Cloneable{
    public final GeneratedMessageLite defaultInstance;
    public GeneratedMessageLite instance;
    
    public GeneratedBuilder(GeneratedMessageLite defInstance) {
        this.defaultInstance = defInstance;
        // A mutable instance is rejected as a default.
        if (defInstance.isMutable()) {
            ArgumentErrors.raise("Default instance must be immutable.");
            throw null;
        }
        // Edits go to this separate mutable instance, not to the default.
        this.instance = defInstance.newMutableInstance();
    }

    public final GeneratedMessageLite build() {
        GeneratedMessageLite build = buildPartial();
        // Throws UninitializedMessageException when isInitialized fails. buildPartial skips that check.
        if (!GeneratedMessageLite.isInitialized(build, true)) {
            throw new UninitializedMessageException();
        } 
        return build;
    }

    public final GeneratedMessageLite buildPartial() {
        // An instance that is already frozen is returned as is, so repeated calls return the same
        // object without freezing it again.
        if (!this.instance.isMutable()) {
            return this.instance;
        } 
        GeneratedMessageLite currentInstance = this.instance;
        // The schema freezes the field contents before the message itself is marked immutable.
        Protobuf.INSTANCE.schemaFor(currentInstance.getClass()).makeImmutable(currentInstance);
        currentInstance.makeImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            // copies the current state into a fresh mutable instance
            GeneratedMessageLite newInstance = this.defaultInstance.newMutableInstance();
            GeneratedMessageLite oldInstance = this.instance;
            Protobuf.INSTANCE.schemaFor(newInstance.getClass()).mergeFrom(newInstance, oldInstance);
            this.instance = newInstance;
        } 
    }

    @Override
    public final Object clone() {
        GeneratedBuilder generatedBuilder = (GeneratedBuilder) this.defaultInstance.dynamicMethod(MethodToInvoke.NEW_BUILDER);
        // This also freezes this builder's instance, so both builders end up holding the same
        // immutable message.
        generatedBuilder.instance = this.buildPartial();
        return generatedBuilder;
    }
}
