/*
 * Builds three extra golem armor model layers (helmet, chestplate, leggings) on top of the shared
 * golem base mesh, and records for each one the part paths that make up the armor. Each create
 * method fetches the base mesh, grafts new cubes under the existing head, body, arm or leg parts,
 * and bakes the result into a 128x128 texture layer. The static block pairs each layer location
 * with the name paths of those grafted parts. Every part name added in a create method therefore
 * has to match a path in the matching list, and the reverse.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.client;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorPaths;
import dev.valvalia.modulargolems.content.client.armor.GolemEquipmentModels;
import dev.valvalia.modulargolems.content.client.armor.GolemModelPath;

import java.util.List;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class PaladinArmors {

    public static final ModelLayerLocation HELMET_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modulargolems", "paladinarmors_helmet"), "main");
    public static final ModelLayerLocation CHESTPLATE_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modulargolems", "paladinarmors_chestplate"), "main");
    /**
     * SHINGUARD_LAYER is the layer paired with the leggings paths in the static block.
     */
    public static final ModelLayerLocation SHINGUARD_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modulargolems", "paladinarmors_shinguard"), "main");

    /**
     * Hangs a helmet under the base "head" part: one 9x11x9 shell plus four rotated pieces nested
     * inside it, all reached through head/head1.
     */
    public static LayerDefinition createHelmet() {
        var mesh = GolemEquipmentModels.buildGolemBaseLayers();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.getChild("head");
        // The 31-unit y offset places the part's origin far below its box, so the box's y range
        // -45..-34 ends up at -14..-3 relative to the head pivot. The z offset of 2 moves the
        // -8..1 depth range to -6..3.
        PartDefinition head1 = head.addOrReplaceChild("head1", CubeListBuilder.create().texOffs(0, 62).addBox(-4.5F, -45.0F, -8.0F, 9.0F, 11.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 31.0F, 2.0F));
        // cube_r3 and cube_r6 mirror each other: x offsets of -7 and 7, the same x rotation, and y
        // and z rotations of opposite sign. Their boxes are 0 wide, so each is a flat 7x11 plane.
        head1.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(50, 100).addBox(1.0F, -1.0F, -6.0F, 0.0F, 7.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -46.0F, -4.0F, 1.0144F, -0.1166F, -0.1848F));
        head1.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(0, 112).addBox(-1.0F, -2.0F, -3.0F, 2.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -45.0F, -6.0F, 0.829F, 0.0F, 0.0F));
        head1.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(62, 0).addBox(-4.0F, -5.0F, -4.0F, 9.0F, 10.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -39.0F, -7.0F, 0.4754F, -0.7268F, -0.3295F));
        head1.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(72, 100).addBox(-1.0F, -1.0F, -6.0F, 0.0F, 7.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, -46.0F, -4.0F, 1.0144F, 0.1166F, 0.1848F));
        // Texture offsets above are pixel coordinates in a 128x128 sheet, so every box's UV area
        // has to fit inside this size.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * Adds the chestplate: a torso block of three stacked boxes under "body", two angled flat
     * panels behind it, and one shoulder-and-arm piece under each arm part.
     */
    public static LayerDefinition createChestplate() {
        var mesh = GolemEquipmentModels.buildGolemBaseLayers();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.getChild("body");
        PartDefinition right_arm = root.getChild("right_arm");
        PartDefinition left_arm = root.getChild("left_arm");
        // A 19x13x12 core spans x -9.5..9.5 and z -6.5..5.5. The top band (y -34..-27) and bottom
        // band (y -24..-20) span x -10..10 and z -7..6, so they stand 0.5 proud of the core on
        // every side.
        PartDefinition body1 = body.addOrReplaceChild("body1", CubeListBuilder.create().texOffs(0, 0).addBox(-9.5F, -33.5F, -6.5F, 19.0F, 13.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(0, 25).addBox(-10.0F, -34.0F, -7.0F, 20.0F, 7.0F, 13.0F, new CubeDeformation(0.0F)).texOffs(0, 45).addBox(-10.0F, -24.0F, -7.0F, 20.0F, 4.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 31.0F, 0.0F));
        // cube_r1 and cube_r2 are zero-depth 18x15 planes behind the torso at z 8 and 7. They are
        // tilted back by 0.2182 and 0.0436 radians, about 12.5 and 2.5 degrees.
        body1.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(66, 34).addBox(-9.0F, -2.0F, -1.0F, 18.0F, 15.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -17.0F, 8.0F, 0.2182F, 0.0F, 0.0F));
        body1.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(66, 19).addBox(-9.0F, -2.0F, -1.0F, 18.0F, 15.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.0F, 7.0F, 0.0436F, 0.0F, 0.0F));
        // The cuff and shoulder boxes are inflated by 0.2, so they render slightly larger than the
        // uninflated arm guard they overlap and avoid coplanar faces with it.
        PartDefinition body2 = right_arm.addOrReplaceChild("body2", CubeListBuilder.create().texOffs(36, 76).addBox(-13.5F, -19.0F, -3.5F, 5.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)).texOffs(0, 103).addBox(-13.5F, -20.0F, -3.5F, 5.0F, 2.0F, 7.0F, new CubeDeformation(0.2F)).texOffs(94, 100).addBox(-13.5F, -29.0F, -3.5F, 5.0F, 6.0F, 7.0F, new CubeDeformation(0.2F)), PartPose.offset(0.0F, 31.0F, 0.0F));
        body2.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(60, 85).addBox(-3.5F, -2.0F, -4.5F, 6.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.0F, -16.0F, 0.5F, 0.0F, 0.0F, -0.3054F));
        body2.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(74, 49).addBox(-7.5F, -5.0F, -4.5F, 7.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, -29.0F, 0.5F, 0.0F, 0.0F, 0.3927F));
        // Mirror of body2: the same box sizes over x 8.5..13.5 instead of -13.5..-8.5, and the
        // child rotations have opposite signs. Only the texture offsets and the box order differ.
        PartDefinition body3 = left_arm.addOrReplaceChild("body3", CubeListBuilder.create().texOffs(102, 15).addBox(8.5F, -29.0F, -3.5F, 5.0F, 6.0F, 7.0F, new CubeDeformation(0.2F)).texOffs(0, 82).addBox(8.5F, -19.0F, -3.5F, 5.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)).texOffs(104, 46).addBox(8.5F, -20.0F, -3.5F, 5.0F, 2.0F, 7.0F, new CubeDeformation(0.2F)), PartPose.offset(0.0F, 31.0F, 0.0F));
        body3.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(88, 85).addBox(-2.5F, -2.0F, -4.5F, 6.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(12.0F, -16.0F, 0.5F, 0.0F, 0.0F, 0.3054F));
        body3.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(74, 67).addBox(0.5F, -5.0F, -4.5F, 7.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, -29.0F, 0.5F, 0.0F, 0.0F, -0.3927F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * Adds the leggings: a hip band under "body", and a shin guard plus an angled knee plate under
     * each leg.
     */
    public static LayerDefinition createLeggings() {
        var mesh = GolemEquipmentModels.buildGolemBaseLayers();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.getChild("body");
        PartDefinition right_leg = root.getChild("right_leg");
        PartDefinition left_leg = root.getChild("left_leg");
        // The hip band uses the same 31-unit y offset as the chest parts, putting its -21..-15
        // range at 10..16 relative to the body pivot.
        body.addOrReplaceChild("legs1", CubeListBuilder.create().texOffs(36, 62).addBox(-5.5F, -21.0F, -4.0F, 11.0F, 6.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 31.0F, 0.0F));
        // The right leg piece is offset by (4,13,0) and the left by (-5,13,0). With box x ranges
        // of -8..-1 and 1..8, both guards end up spanning x -4..3 relative to their own leg pivot.
        PartDefinition legs2 = right_leg.addOrReplaceChild("legs2", CubeListBuilder.create().texOffs(24, 97).addBox(-8.0F, -17.0F, -3.5F, 7.0F, 9.0F, 6.0F, new CubeDeformation(-0.2F)).texOffs(102, 37).addBox(-8.0F, -10.0F, -3.5F, 7.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(4.0F, 13.0F, 0.0F));
        // The -0.3 deformation shrinks the knee plate slightly more than the -0.2 shin box. The
        // plate is tipped forward 0.48 radians, about 27.5 degrees.
        legs2.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(104, 55).addBox(-3.0F, -1.0F, -1.5F, 7.0F, 5.0F, 3.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-5.0F, -14.0F, -4.0F, 0.48F, 0.0F, 0.0F));
        PartDefinition legs3 = left_leg.addOrReplaceChild("legs3", CubeListBuilder.create().texOffs(98, 0).addBox(1.0F, -17.0F, -3.5F, 7.0F, 9.0F, 6.0F, new CubeDeformation(-0.2F)).texOffs(102, 28).addBox(1.0F, -10.0F, -3.5F, 7.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(-5.0F, 13.0F, 0.0F));
        legs3.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(104, 71).addBox(-4.0F, -1.0F, -1.5F, 7.0F, 5.0F, 3.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(5.0F, -14.0F, -4.0F, 0.48F, 0.0F, 0.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    static {
        // Runs once when the class is initialized, after the three layer fields above are set,
        // because static initializers run in textual order. Each inner list is a chain of part
        // names from the mesh root, so ("head","head1","cube_r3") names the plate added under
        // head1 in createHelmet. A parent part such as head1 is listed separately from its
        // children.
        GolemModelPath.register(LMArmorPaths.PALADIN_HELMETS, new GolemModelPath(HELMET_LAYER, List.of(
                List.of("head", "head1"),
                List.of("head", "head1", "cube_r3"),
                List.of("head", "head1", "cube_r4"),
                List.of("head", "head1", "cube_r5"),
                List.of("head", "head1", "cube_r6")
        )));
        // Nine paths, one for each part createChestplate adds: the three grafted parents and their
        // six rotated children.
        GolemModelPath.register(LMArmorPaths.PALADIN_CHESTPLATES, new GolemModelPath(CHESTPLATE_LAYER, List.of(
                List.of("body", "body1"),
                List.of("body", "body1", "cube_r1"),
                List.of("body", "body1", "cube_r2"),
                List.of("right_arm", "body2"),
                List.of("right_arm", "body2", "cube_r7"),
                List.of("right_arm", "body2", "cube_r8"),
                List.of("left_arm", "body3"),
                List.of("left_arm", "body3", "cube_r9"),
                List.of("left_arm", "body3", "cube_r10")
        )));
        // legs1 has no children, so it appears only once, while each leg guard is listed with its
        // knee plate.
        GolemModelPath.register(LMArmorPaths.PALADIN_LEGGINGS, new GolemModelPath(SHINGUARD_LAYER, List.of(
                List.of("body", "legs1"),
                List.of("right_leg", "legs2"),
                List.of("right_leg", "legs2", "cube_r11"),
                List.of("left_leg", "legs3"),
                List.of("left_leg", "legs3", "cube_r12")
        )));
    }
}
