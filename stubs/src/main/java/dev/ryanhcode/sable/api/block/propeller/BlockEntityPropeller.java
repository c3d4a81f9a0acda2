// Stand-in for Sable (physics library): a propeller block entity: which way it blows, its airflow and thrust, whether it runs.
package dev.ryanhcode.sable.api.block.propeller;

import net.minecraft.core.Direction;

public interface BlockEntityPropeller {
    Direction getBlockDirection();

    double getAirflow();

    double getThrust();

    boolean isActive();
}
